-- Menu database that the server stand-in (ApiServer) serves as DownloadLink: every table and
-- column that MenuDao and TableDao read. Menu.HallClassId is read only by the stand-in, to pick
-- the menu of a table's hall.
CREATE TABLE jiedianshu (RegId TEXT, NodeId TEXT, RegItName TEXT, PadOrderWait INTEGER, PadOrderLimit INTEGER, PrintType TEXT);
CREATE TABLE HallClass (id TEXT PRIMARY KEY, HC_Name TEXT, HC_NameCn TEXT, HC_NameEn TEXT, HC_Prefix TEXT);
CREATE TABLE HallDesk (id TEXT PRIMARY KEY, HD_HallClassId TEXT, HD_Number TEXT, HD_People INTEGER);
CREATE TABLE Menu (ME_id TEXT PRIMARY KEY, Name TEXT, NameCn TEXT, NameEn TEXT, Week TEXT, MenuType TEXT, Time TEXT, Prohibit INTEGER, IsMaxLimit INTEGER, HallClassId TEXT);
CREATE TABLE Menu_Service (MS_id TEXT PRIMARY KEY, ME_id TEXT, MS_Name TEXT, MS_NameCn TEXT, MS_NameEn TEXT, MS_Price REAL, MS_Discount REAL, MS_Adult INTEGER, MS_Child INTEGER, MS_Iva REAL);
CREATE TABLE Menu_Category (MC_id INTEGER PRIMARY KEY, ME_id TEXT, Cpfl_Code TEXT, Cpfl_limit INTEGER);
CREATE TABLE cpfl (FL_id TEXT PRIMARY KEY, FL_Name TEXT, FL_NameCn TEXT, FL_NameEn TEXT, FL_Image TEXT, FL_SortId INTEGER);
CREATE TABLE cpda (id TEXT PRIMARY KEY, id_no TEXT, Code TEXT, Name TEXT, NameCn TEXT, NameEn TEXT, CpflCode TEXT, P_Price REAL, Iva REAL, S_Price REAL, Property TEXT, NoteName TEXT, NoteNameCn TEXT, NoteNameEn TEXT, SensitiveSource TEXT);
CREATE TABLE Menu_Dishes (MD_id INTEGER PRIMARY KEY, ME_id TEXT, CP_id_no TEXT, MD_Price REAL, MD_Discount REAL, CP_limit INTEGER);
CREATE TABLE cpda_image (CI_id INTEGER PRIMARY KEY, cp_id_no TEXT, cp_image TEXT);
CREATE TABLE Taste (TA_id TEXT PRIMARY KEY, TA_FL_Code TEXT, TA_Name TEXT, TA_NameCn TEXT, TA_NameEn TEXT, TA_IsSelectS INTEGER);
CREATE TABLE Ristoo_Sensitive (id TEXT PRIMARY KEY, Name TEXT, Image TEXT);
CREATE TABLE Print (P_Id TEXT PRIMARY KEY, P_Name TEXT, P_IP TEXT, P_Port INTEGER, P_Enable INTEGER, P_PrintLanguage INTEGER, P_First INTEGER, P_Second INTEGER, P_Third INTEGER, P_PaperWidth INTEGER, P_FontSize INTEGER, P_FontPropertySize INTEGER);
CREATE TABLE Print_Dishes (PD_id INTEGER PRIMARY KEY, PD_P_Id TEXT, PD_id_no TEXT);
