package com.mivovia.imadeface.network;

/**
 * One house ad from banner.json. Only its type is used so far (IMadeFace_Application.get_pic_arr).
 */
public class Pic_net_data {

}
