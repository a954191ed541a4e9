package com.quabenia.rclient.bean;

/**
 * A table (HallDesk) of a hall; status 1 and a token mark a taken table.
 */
public class TableInfo {
    private String id, layoutId, number, token;
    private int people, status;

    public void setId(String id) {
        this.id = id;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
