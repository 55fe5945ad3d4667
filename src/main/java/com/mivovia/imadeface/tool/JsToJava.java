/*
 * Receives string payloads and forwards each one to a listener interface that the caller installs
 * through the setters. Two methods also write their payload to a file via Utils.is_File before
 * reporting the result. The is_share and current_name fields decide where those files go, so they
 * must be set before the payload arrives. A callback whose listener is still null is dropped
 * without notice.
 */
package com.mivovia.imadeface.tool;

import android.content.Context;

import com.mivovia.imadeface.IMadeFace_Application;
import com.mivovia.imadeface.Interface.IEdit_pic_gallery;
import com.mivovia.imadeface.Interface.IFrist_webviewqr;
import com.mivovia.imadeface.Interface.IGame_get_photoName;
import com.mivovia.imadeface.Interface.IGet_redo_undo_postion;
import com.mivovia.imadeface.Interface.ISensor_click;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JsToJava {

    /**
     * Base name for saved js and svg files, set by the constructor. When it is null, scripts fall
     * back to the name from Utils.get_Date() and SVGs fall back to
     * IMadeFace_Application.current_file_name.
     */
    public String current_name = "";


    private Iget_js_svg_data getjs_svg;
    private ISensor_click get_finsh_random;
    private IEdit_pic_gallery edit_earring;
    private IFrist_webviewqr iFrist_webviewqr;
    private IGame_get_photoName game_get_photoName;
    private IGet_redo_undo_postion get_redo_undo_postion;

    private Context context;
    /**
     * When true, getJSStream skips saving and getSVGStream writes to a fixed share file instead of
     * the named one. It is a boxed Boolean, so assigning null would throw when !is_share unboxes
     * it.
     */
    public Boolean is_share = false;


    public JsToJava(Context mcontext, String mjs_name) {
        context = mcontext;
        current_name = mjs_name;

    }

    public void getJSStreamOfQR(String qr_stream) {

    }

    /**
     * save js file
     */
    public void getJSStream(String js_stream) {
        FileWriter fw;

        // get_js is called once on every call, even for null, blank or failed input, so listeners
        // must handle false. Outside share mode only a completed write sets true.
        Boolean flag = is_share;
        // In share mode the script is not saved and true is reported, so the SVG still follows.
        if (!is_share) {
            if (js_stream != null) {
                // trim() makes a whitespace-only script count as blank. getSVGStream only checks
                // for an exact empty string, so whitespace SVG text is still written.
                if (js_stream.trim().equals("")) {
                    flag = false;
                } else {

                    try {
                        File file;
                        if (current_name == null) {

                            file = Utils.is_File(Utils.get_Date(), "imadefac_js/", ".js");
                        } else {
                            file = Utils.is_File(current_name, "imadefac_js/", ".js");
                        }

                        fw = new FileWriter(file);
                        // The inner finally closes the writer even when write throws. That
                        // IOException then skips flag = true below, so the listener receives
                        // false.
                        try {
                            fw.write(js_stream);
                        } finally {
                            fw.close();
                        }
                        flag = true;
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }


        if (getjs_svg != null) {
            getjs_svg.get_js(flag
            );
        }
    }

     /*
     * save svg
     */

    public void getSVGStream(String svg_stream) {
        FileWriter fw;
        String file_url = "";
        // These defaults are what the listener gets for null, empty or failed input. get_svg is
        // still called exactly once per call.
        Boolean flag = false;
        if (svg_stream != null) {
            if (svg_stream.equals("")) {
                flag = false;
            } else {

                try {
                    File file;
                    if (!is_share) {
                        if (current_name == null) {
                            file = Utils.is_File(IMadeFace_Application.current_file_name, "imadefac_svg/", ".svg");
                        } else {
                            file = Utils.is_File(current_name, "imadefac_svg/", ".svg");
                        }
                    } else {

                        // Every share-mode save uses the same name and folder, so each one
                        // replaces the previous share file.
                        file = Utils.is_File("share", "imadefac_interim__svg/", ".svg");
                    }
                    fw = new FileWriter(file);
                    try {
                        fw.write(svg_stream);
                    } finally {
                        fw.close();
                    }
                    flag = true;
                    // The path is recorded only after a successful write, so a non-empty file_url
                    // always arrives with true.
                    file_url = file.toString();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        if (getjs_svg != null) {
            getjs_svg.get_svg(flag, file_url);
        }
    }


    public void randomMotionSVG(String motion_svg) {
        if (getGet_finsh_random() != null) {
            getGet_finsh_random().finsh_randomMotionSVG();
        }
    }

    /*
     * get  refresh
     */
    public void refresh(String refresh_data) {
        // Completion is reported on the same listener that receives the js and svg results. The
        // refresh_data string is not passed on.
        if (getjs_svg != null) {
            getjs_svg.get_successfinsh();
        }

    }

    public void setGetjs_svg(Iget_js_svg_data getjs_svg) {
        // Replacing or clearing this listener affects get_js, get_svg, get_QR_code and
        // get_successfinsh together, since all four go through it.
        this.getjs_svg = getjs_svg;
    }

    public Iget_js_svg_data getGetjs_svg() {
        return getjs_svg;
    }

    public ISensor_click getGet_finsh_random() {
        return get_finsh_random;
    }

    public void setGet_finsh_random(ISensor_click get_finsh_random) {
        this.get_finsh_random = get_finsh_random;
    }


    public void getQRCode(String qr_code) {


        if (getjs_svg != null) {
            // The code string is passed on unchanged, null included, with no check here.
            getjs_svg.get_QR_code(qr_code);
        }
    }

    public IEdit_pic_gallery getEdit_earring() {
        return edit_earring;
    }

    public void setEdit_earring(IEdit_pic_gallery edit_earring) {
        this.edit_earring = edit_earring;
    }

    public void getEarringSide(String earring_side) {
        if (getEdit_earring() != null) {
            // The side string is handed to edit_get_earring as is. Nothing happens if no
            // IEdit_pic_gallery is set.
            getEdit_earring().edit_get_earring(earring_side);
        }
    }


    public IFrist_webviewqr getiFrist_webviewqr() {
        return iFrist_webviewqr;
    }

    public void setiFrist_webviewqr(IFrist_webviewqr iFrist_webviewqr) {
        this.iFrist_webviewqr = iFrist_webviewqr;
    }

    public void decode(String status) {
        if (getiFrist_webviewqr() != null) {
            // The status text goes unchanged to get_isScuess. Any meaning given to its values
            // belongs to the listener.
            getiFrist_webviewqr().get_isScuess(status);
        }
    }

    public void getGamePhotoName(String photo_Name) {


        if (getGame_get_photoName() != null) {
            // Delivered only when a photo-name listener has been set. Otherwise the name is
            // discarded.
            getGame_get_photoName().get_photoName(photo_Name);
        }
    }

    public IGame_get_photoName getGame_get_photoName() {
        return game_get_photoName;
    }

    public void setGame_get_photoName(IGame_get_photoName game_get_photoName) {
        this.game_get_photoName = game_get_photoName;
    }

    /**
     * 获取当前资源id
     *
     * @param btn_id
     */
    public void getBtnIdById(String btn_id) {
        if (getGet_redo_undo_postion() != null) {
            // The id string is passed straight to get_current_postion on the redo/undo listener.
            getGet_redo_undo_postion().get_current_postion(btn_id);
        }
    }

    public IGet_redo_undo_postion getGet_redo_undo_postion() {
        return get_redo_undo_postion;
    }

    public void setGet_redo_undo_postion(IGet_redo_undo_postion get_redo_undo_postion) {
        this.get_redo_undo_postion = get_redo_undo_postion;
    }

}
