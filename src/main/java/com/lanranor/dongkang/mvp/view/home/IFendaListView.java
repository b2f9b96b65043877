/*
 * View callback, on top of the base view, that receives the list of body entries taken from a list
 * response.
 */
package com.lanranor.dongkang.mvp.view.home;

import com.lanranor.dongkang.info.FendaListInfo;
import com.lanranor.dongkang.mvp.BaseIView;

import java.util.List;

public interface IFendaListView extends BaseIView {

    void setFendaListInfo(List<FendaListInfo.BodyEntity> bodyEntityList);
}
