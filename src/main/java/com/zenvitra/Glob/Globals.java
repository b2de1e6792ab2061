/*
 * Holds one shared setting: the name of the save folder.
 */
package com.zenvitra.Glob;

public class Globals {

    /**
     * Folder, under the pictures directory, that finished pictures are saved in.
     */
    public static String Edit_Folder_name = "Zenvitra Blend";
}
