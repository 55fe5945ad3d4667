package com.mivovia.imadeface.Interface;

public interface IGet_redo_undo_postion {

    /**
     * The page's button id arrives as a String, so implementers must look it up themselves.
     */
    public void get_current_postion(String btn_id);

}
