package com.quabenia.rclient.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ESC/POS ticket printer reached over a TCP socket (port 9100 on most network printers). Text is
 * sent in the given encoding. Every method writes its bytes at once.
 */
public class Pos {

    private Socket socket;
    private OutputStream out;
    private String encoding;

    public Pos(String ip, int port, String encoding) throws IOException {
        socket = new Socket(ip, port);
        out = socket.getOutputStream();
        this.encoding = encoding;
    }

    /**
     * ESC @: resets the printer to its default settings.
     */
    public void initPos() throws IOException {
        write(0x1B, 0x40);
    }

    /**
     * GS ! n: width and height both size + 1 times (0 normal, 3 four times), size 0 to 7.
     */
    public void setTextSize(int size) throws IOException {
        write(0x1D, 0x21, (size << 4) | size);
    }

    /**
     * ESC ! n for a printer's font setting: 0 normal, 1 double height, 2 double width, 3 both.
     */
    public void setSize(int size) throws IOException {
        write(0x1B, 0x21, ((size & 1) != 0 ? 0x10 : 0) | ((size & 2) != 0 ? 0x20 : 0));
    }

    /**
     * ESC E n: bold on or off.
     */
    public void bold(boolean flag) throws IOException {
        write(0x1B, 0x45, flag ? 1 : 0);
    }

    /**
     * Prints text as a line of its own: the text and a line feed.
     */
    public void printText(String text) throws IOException {
        out.write(text.getBytes(encoding));
        write(0x0A);
    }

    /**
     * Starts a new line, then prints text there (the line is ended by what follows).
     */
    public void printTextNewLine(String text) throws IOException {
        write(0x0A);
        out.write(text.getBytes(encoding));
        out.flush();
    }

    /**
     * n line feeds.
     */
    public void printRow(int n) throws IOException {
        for (int i = 0; i < n; i++) {
            write(0x0A);
        }
    }

    /**
     * A separator of 48 dashes, the width of an 80 mm ticket.
     */
    public void printLine() throws IOException {
        out.write("------------------------------------------------".getBytes(encoding));
        out.flush();
    }

    /**
     * ESC d 4 feeds four lines so the last one clears the cutter, then GS V 1 cuts the paper.
     */
    public void feedAndCut() throws IOException {
        write(0x1B, 0x64, 4, 0x1D, 0x56, 1);
    }

    public void closeIOAndSocket() throws IOException {
        out.close();
        socket.close();
    }

    private void write(int... bytes) throws IOException {
        for (int b : bytes) {
            out.write(b);
        }
        out.flush();
    }
}
