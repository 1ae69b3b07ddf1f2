package com.pritarel.edraw.bean;

/**
 * A default note subject; stored as a BuiltinDevice row (table vson_note_subject_entity).
 */
public class NoteSubject extends BuiltinDevice {

    public NoteSubject(String name, String picResName, byte[] picData) {
        super(name, picResName, picData);
    }
}
