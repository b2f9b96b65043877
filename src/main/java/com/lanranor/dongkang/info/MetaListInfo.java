/*
 * Holds four lists of names, values, units and show flags in public fields, with no behavior.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class MetaListInfo {
	public ArrayList<String> nameList;
	public ArrayList<String> valueList;
	public ArrayList<String> unitList;
	public ArrayList<Boolean> isShow;//代表检测项目,值为false代表没检测

}
