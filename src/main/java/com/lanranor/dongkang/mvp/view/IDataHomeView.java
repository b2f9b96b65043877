/*
 * Callbacks through which a view receives the data home body, the data entry body, or a reason
 * string when a request fails.
 */
package com.lanranor.dongkang.mvp.view;

import com.lanranor.dongkang.info_new.data.DataHomeInfo;
import com.lanranor.dongkang.info_new.data.entry.DataEntryInfo;

public interface IDataHomeView {

    void setIndexDataInfo(DataHomeInfo.BodyBean body);

    void setDataEntryInfo(DataEntryInfo.BodyBean body);

    void onError(String reason);
}
