/*
 * Callback delivering a list of More_net_data, the type More_list_adapter.add_more_data appends.
 */
package com.mivovia.imadeface.Interface;

import com.mivovia.imadeface.network.More_net_data;

import java.util.ArrayList;

public interface Iget_more_Data {

    public void get_More_Data(ArrayList<More_net_data> arr_more_data);

}
