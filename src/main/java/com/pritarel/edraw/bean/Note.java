/*
 * Holds one note as a plain mutable bean with no checks. Each alias accessor reads or writes one
 * of four backing fields, so a value written through any alias comes back from all the others. Not
 * every alias has a setter: getSubject, getTitle, getPicName, getImagePath and getTime have no
 * setter of the same name and are written through another alias or the column setter.
 */
package com.pritarel.edraw.bean;

/**
 * A note picture, stored by NoteDbTableDao in table vson_note_db_entity. The UI names are aliases
 * of the columns: subjectName/subject for noteSubjectName, name/userName/title for noteNameUser,
 * picName/picPath/imagePath for noteNameSd (the image file) and time/createTime for noteTime.
 */
public class Note {
    /**
     * Boxed so it can be null; the empty constructor leaves it null.
     */
    private Long id;
    /**
     * 所属科目(文件夹)名称
     */
    private String noteSubjectName;
    /**
     * 图片文件路径
     */
    private String noteNameSd;
    /**
     * 用户命名
     */
    private String noteNameUser;
    /**
     * Like noteMore and noteOcrResult, this field is reached only through its own getter and
     * setter; no alias maps to it.
     */
    private String noteNameServer;
    /**
     * 创建时间
     */
    private long noteTime;
    /**
     * The array is stored as given by the constructor or setter, not copied.
     */
    private byte[] noteSubjectPicData;
    private String noteMore;
    private String noteOcrResult;

    public Note() {
    }

    /**
     * Takes the fields in their declaration order; the byte array is kept as passed.
     */
    public Note(Long id, String noteSubjectName, String noteNameSd, String noteNameUser, String noteNameServer, long noteTime, byte[] noteSubjectPicData, String noteMore, String noteOcrResult) {
        this.id = id;
        this.noteSubjectName = noteSubjectName;
        this.noteNameSd = noteNameSd;
        this.noteNameUser = noteNameUser;
        this.noteNameServer = noteNameServer;
        this.noteTime = noteTime;
        this.noteSubjectPicData = noteSubjectPicData;
        this.noteMore = noteMore;
        this.noteOcrResult = noteOcrResult;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteSubjectName() {
        return noteSubjectName;
    }

    public void setNoteSubjectName(String noteSubjectName) {
        this.noteSubjectName = noteSubjectName;
    }

    public String getNoteNameSd() {
        return noteNameSd;
    }

    public void setNoteNameSd(String noteNameSd) {
        this.noteNameSd = noteNameSd;
    }

    public String getNoteNameUser() {
        return noteNameUser;
    }

    public void setNoteNameUser(String noteNameUser) {
        this.noteNameUser = noteNameUser;
    }

    public String getNoteNameServer() {
        return noteNameServer;
    }

    public void setNoteNameServer(String noteNameServer) {
        this.noteNameServer = noteNameServer;
    }

    public long getNoteTime() {
        return noteTime;
    }

    public void setNoteTime(long noteTime) {
        this.noteTime = noteTime;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this note.
     */
    public byte[] getNoteSubjectPicData() {
        return noteSubjectPicData;
    }

    public void setNoteSubjectPicData(byte[] noteSubjectPicData) {
        this.noteSubjectPicData = noteSubjectPicData;
    }

    public String getNoteMore() {
        return noteMore;
    }

    public void setNoteMore(String noteMore) {
        this.noteMore = noteMore;
    }

    public String getNoteOcrResult() {
        return noteOcrResult;
    }

    public void setNoteOcrResult(String noteOcrResult) {
        this.noteOcrResult = noteOcrResult;
    }

    public String getSubjectName() {
        return noteSubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.noteSubjectName = subjectName;
    }

    /**
     * Same value as getSubjectName; with no setter of its own it is written through setSubjectName
     * or setNoteSubjectName.
     */
    public String getSubject() {
        return noteSubjectName;
    }

    public String getName() {
        return noteNameUser;
    }

    public void setName(String name) {
        this.noteNameUser = name;
    }

    public String getUserName() {
        return noteNameUser;
    }

    public void setUserName(String userName) {
        this.noteNameUser = userName;
    }

    /**
     * Same field as getName and getUserName, so it is written through setName, setUserName or
     * setNoteNameUser.
     */
    public String getTitle() {
        return noteNameUser;
    }

    /**
     * Example: after setPicPath with a path p, this method, getPicPath, getImagePath and
     * getNoteNameSd all return p.
     */
    public String getPicName() {
        return noteNameSd;
    }

    public String getPicPath() {
        return noteNameSd;
    }

    public void setPicPath(String picPath) {
        this.noteNameSd = picPath;
    }

    public String getImagePath() {
        return noteNameSd;
    }

    /**
     * getTime and getCreateTime both return noteTime; only setCreateTime and setNoteTime write it.
     */
    public long getTime() {
        return noteTime;
    }

    public long getCreateTime() {
        return noteTime;
    }

    public void setCreateTime(long createTime) {
        this.noteTime = createTime;
    }
}
