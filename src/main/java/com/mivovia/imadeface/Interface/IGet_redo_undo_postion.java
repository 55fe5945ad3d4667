package com.mivovia.imadeface.Interface;

public interface IGet_redo_undo_postion {

    /**
     * The position arrives as a String, so implementers must parse it themselves.
     */
    public void get_current_postion(String position);

}
