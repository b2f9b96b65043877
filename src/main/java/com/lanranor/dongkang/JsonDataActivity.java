/*
 * Loads a three-level province, city and district list from a JSON asset on a background thread
 * and shows it in a cascading options picker. The first button starts a single loader thread. That
 * thread parses the asset, fills the bean lists and the matching name lists level by level, and
 * then sets isLoaded. The second button opens the picker only once isLoaded is true. The picker's
 * selected positions then index back into the bean lists to build the shown text and an id string.
 */
package com.lanranor.dongkang;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.lanranor.dongkang.info_new.MyAddressBean;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JsonDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Volatile so that the write at the end of parsing, made on the loader thread, is seen by the
     * click handler on the UI thread; it is set only after every list is filled.
     */
    private volatile boolean isLoaded = false;
    private Thread thread;
    /**
     * The three bean lists and three string lists are kept parallel: index i is the same province
     * in each, [i][c] the same city and [i][c][d] the same district, and the select callback
     * relies on this when it maps positions back to beans.
     */
    private ArrayList<MyAddressBean> citys1Items = new ArrayList<>();
    private ArrayList<ArrayList<MyAddressBean.ChildsBeanX>> citys2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<MyAddressBean.ChildsBean>>> citys3Items = new ArrayList<>();
    private ArrayList<String> citys1String = new ArrayList<>();
    private ArrayList<ArrayList<String>> citys2String = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> citys3String = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_json_data);
        initView();

    }


    private void initView() {

        findViewById(R.id.btn_data).setOnClickListener(this);
        findViewById(R.id.btn_show).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_data:
                // The thread field is never cleared, so a second tap does nothing, also when
                // parsing returned early; isLoaded then stays false and the show button keeps
                // asking the user to wait.
                if (thread == null) {//如果已创建就不再重新创建子线程了

                    Toast.makeText(this, "开始解析数据", Toast.LENGTH_SHORT).show();
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 写子线程中的操作，解析省市区数据
                            initJsonData2();
                        }
                    });
                    thread.start();
                }
                break;
            case R.id.btn_show:
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(this, "请等待数据解析完毕", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置

                Log.e("options1==", options1 + "");
                Log.e("options2==", options2 + "");
                Log.e("options3==", options3 + "");
                String opt1tx = citys1Items.get(options1).areaName;

                String opt2tx = citys2Items.get(options1).get(
                        options2).areaName;

                ArrayList<MyAddressBean.ChildsBean> districts = citys3Items.get(options1).get(options2);
                // A city without districts has an empty bean list but one blank name in
                // citys3String, so the picker still offers position 0; the empty check turns that
                // into an empty name instead of indexing the empty list.
                String opt3tx = districts.isEmpty() ? "" : districts.get(options3).areaName;

                String tx = opt1tx + opt2tx + opt3tx;


                String s1 = citys1Items.get(options1).id+ "";
                String s2 = citys2Items.get(options1).get(options2).id+"";
                String s3 = districts.isEmpty() ? "" : districts.get(options3).id+"";
                // Joins the province, city and district ids with commas; with ids 11 and 1101 and
                // no district the result is "11,1101,".
                String allID = s1+","+s2+","+s3;
                LogUtil.e("三个省ID是","=="+citys1Items.get(options1).id);
                LogUtil.e("三个市ID是","=="+citys2Items.get(options1).get(options2).id);
                LogUtil.e("三个区ID是","=="+s3);

                Toast.makeText(JsonDataActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The picker receives only the name lists, so their shape must match the bean lists for
        // the lookups in the select callback to reach the same entries.
        pvOptions.setPicker(citys1String, citys2String, citys3String);
        pvOptions.show();
    }


    private void initJsonData2() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = JsonUtil.getJson(this, "json.json");//获取assets目录下的json文件数据

        // A null result means the asset text could not be turned into the list; the method returns
        // before isLoaded is set.
        ArrayList<MyAddressBean> cityBean = (ArrayList<MyAddressBean>) JsonUtil.parseJsonToList(JsonData,new TypeToken<ArrayList<MyAddressBean>>() {}.getType());
        if (cityBean==null){
            Log.e("Jso解析失败","cityBean");
            return;
        }else {
            Log.e("Jso解析成功",""+cityBean.size());
        }
        citys1Items = cityBean;

        for (int i = 0; i < cityBean.size(); i++) {//遍历省份
            citys1String.add(cityBean.get(i).areaName);//省份名字单独提出，级联用
            ArrayList<MyAddressBean.ChildsBeanX> CityList = new ArrayList<>();//该省份的所有城市列表（第二级）
            ArrayList<String> cityStringList = new ArrayList<>();//该省的城市String
            ArrayList<ArrayList<MyAddressBean.ChildsBean>> district = new ArrayList<>();//该省下的所有地区
            ArrayList<ArrayList<String>> cityAreaStringList = new ArrayList<>();//该省的地区




            for (int c = 0; c < cityBean.get(i).childs.size(); c++) {//遍历该省份的所有城市
                List<MyAddressBean.ChildsBean> area_names = cityBean.get(i).childs.get(c).childs;
                CityList.add(cityBean.get(i).childs.get(c));
                cityStringList.add(cityBean.get(i).childs.get(c).areaName);//省下面的城市提取出来，级联用

                ArrayList<MyAddressBean.ChildsBean> districtList = new ArrayList<>();
                ArrayList<String> district2 = new ArrayList<>();

                 //如果该城市的区县为  null 或者 0
                if (area_names == null || area_names.size() == 0) {
                    // Gives this city one blank district name so the picker's third column still
                    // has an entry aligned with the city index.
                    district2.add("");//没有区县时补一个空数据，保持级联对齐
                } else {
                    districtList.addAll(cityBean.get(i).childs.get(c).childs);
                    for (int d = 0; d < area_names.size(); d++) {//遍历该城市的区县
                        String district3 = area_names.get(d).areaName;//获取地区
                        district2.add(district3);//添加该市的所有区域列表
                    }
                }
                // Added for every city, whether empty or not, so district index c always matches
                // city index c.
                district.add(districtList);
                cityAreaStringList.add(district2);

            }
            citys2Items.add(CityList);
            citys3Items.add(district);
            citys2String.add(cityStringList);
            citys3String.add(cityAreaStringList);

        }

        // Set before the toast is posted, once all six lists are complete.
        isLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(App.getContext(),"解析成功");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
