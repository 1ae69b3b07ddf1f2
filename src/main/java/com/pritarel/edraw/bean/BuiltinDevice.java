/*
 * Mutable holder for one subject record: a database id, a name, an icon as both a resource name
 * and raw bytes, and a note count. The getters and setters read and write the fields directly,
 * with no checks and no copies.
 */
package com.pritarel.edraw.bean;

/**
 * A note subject (folder), stored by NoteSubjectTableDao in table vson_note_subject_entity. name
 * is an alias of noteSubjectName, count and noteCount of noteSubjectItemNums.
 */
public class BuiltinDevice {
    /**
     * Boxed, so it stays null for a bean built by the no-argument or three-argument constructor
     * until setId is called.
     */
    private Long id;
    /**
     * 科目名称
     */
    private String noteSubjectName;
    /**
     * 图标资源名
     */
    private String noteSubjectPicResStr;
    /**
     * 图标数据
     */
    private byte[] noteSubjectPicData;
    /**
     * 笔记数量
     */
    private int noteSubjectItemNums;

    public BuiltinDevice() {
    }

    /**
     * Leaves id null and the note count at 0.
     */
    public BuiltinDevice(String name, String picResName, byte[] picData) {
        this.noteSubjectName = name;
        this.noteSubjectPicResStr = picResName;
        this.noteSubjectPicData = picData;
    }

    /**
     * Sets all five fields from the given values.
     */
    public BuiltinDevice(Long id, String noteSubjectName, String noteSubjectPicResStr, byte[] noteSubjectPicData, int noteSubjectItemNums) {
        this.id = id;
        this.noteSubjectName = noteSubjectName;
        this.noteSubjectPicResStr = noteSubjectPicResStr;
        this.noteSubjectPicData = noteSubjectPicData;
        this.noteSubjectItemNums = noteSubjectItemNums;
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

    public String getNoteSubjectPicResStr() {
        return noteSubjectPicResStr;
    }

    public void setNoteSubjectPicResStr(String noteSubjectPicResStr) {
        this.noteSubjectPicResStr = noteSubjectPicResStr;
    }

    /**
     * The array is stored and returned as is, so a change made through either reference shows in
     * both.
     */
    public byte[] getNoteSubjectPicData() {
        return noteSubjectPicData;
    }

    public void setNoteSubjectPicData(byte[] noteSubjectPicData) {
        this.noteSubjectPicData = noteSubjectPicData;
    }

    public int getNoteSubjectItemNums() {
        return noteSubjectItemNums;
    }

    public void setNoteSubjectItemNums(int noteSubjectItemNums) {
        this.noteSubjectItemNums = noteSubjectItemNums;
    }

    public String getName() {
        return noteSubjectName;
    }

    public void setName(String name) {
        this.noteSubjectName = name;
    }

    /**
     * Returns the same value as getNoteSubjectItemNums and getNoteCount. A call to setCount,
     * setNoteCount or setNoteSubjectItemNums changes what all three return.
     */
    public int getCount() {
        return noteSubjectItemNums;
    }

    public void setCount(int count) {
        this.noteSubjectItemNums = count;
    }

    public int getNoteCount() {
        return noteSubjectItemNums;
    }

    public void setNoteCount(int noteCount) {
        this.noteSubjectItemNums = noteCount;
    }
}
