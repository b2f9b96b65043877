/*
 * Builds one exam page per question for a ViewPager, picking the layout and binding by the
 * question's type code: free text for "0", single choice for "1", multiple choice for "2" and
 * fill-in-the-blank for "3". All answers are gathered in one examInfoMap keyed by page index. The
 * option and blank adapters built for each page write into it, and getExamInfoMap hands it out.
 * Pages are inflated anew each time the pager instantiates them, so state that must survive lives
 * in adapter-level maps: checkMap for option ticks, fmaps for blank text and ExamInfo.content for
 * free text. The keyboard's Done key moves to the next page only when App reports the current
 * question as answered.
 */
package com.lanranor.dongkang.ui.exam.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.exam.FillBlankView;
import com.lanranor.dongkang.ui.exam.bean.ExamInfo;
import com.lanranor.dongkang.ui.exam.bean.FillInfo;
import com.lanranor.dongkang.ui.exam.holder.DescViewHolder;
import com.lanranor.dongkang.ui.exam.holder.FillViewHolder;
import com.lanranor.dongkang.ui.exam.holder.MultiSelectViewHolder;
import com.lanranor.dongkang.ui.exam.holder.SingleViewHolder;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 考试界面的pager adapter
 */

public class ExamPagerAdapter extends PagerAdapter implements TextView.OnEditorActionListener {
    private Activity context;
    private List<QuestionInfos.QuestionBean> question;
    private View convertView;
    /**
     * 多选题各选项的选中状态
     */
    private Map<String, Boolean> checkMap; //    多选题的保存
    /**
     * 如果是填空题  用 fmaps 来保存 ； fmaps ==
     * <第几题, <第几个空,填写的内容>>
     */
    private Map<Integer, Map<Integer, String>> fmaps = new HashMap<>();
    private Map<String, FillInfo> fillMap;
    private int questionNum;
    private ExamViewPager viewPager;
    private Map<Integer, ExamInfo> examInfoMap; // 《第几题，题目对象》


    //  传参---题目数据集合
    public ExamPagerAdapter(Activity context, List<QuestionInfos.QuestionBean> question, ExamViewPager viewPager) {
        this.context = context;
        this.question = question;
        this.viewPager = viewPager;
        // The TreeMap keeps the answers ordered by page index.
        examInfoMap = new TreeMap<>();
        checkMap = new HashMap<>();
        questionNum = question.size();
        for (int i = 0; i < question.size(); i++) {
            QuestionInfos.QuestionBean questionBean = question.get(i);
            // Only fill-in questions get an entry; it is handed to that page's FillExamAdapter so
            // typed blanks survive the page being destroyed and rebuilt.
            if ("3".equals(questionBean.type)) { //  填空题
                fmaps.put(i, new HashMap<Integer, String>());
            }
        }
    }

    @Override
    public int getCount() {
        return question != null ? question.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //  如果是 0 为辨析题、 1 为单选题、 2 为多选题、 3 为填空题
        String type = question.get(position).type;
        if ("0".equals(type)) {// 辨析题
            convertView = View.inflate(context, R.layout.exam_desc, null);
            descHolder(position, DescViewHolder.getDescHolder(convertView));
        } else if ("1".equals(type)) {    //单选题
            convertView = View.inflate(context, R.layout.exam_single, null);
            singleHolder(position, SingleViewHolder.getRadioHolder(convertView));
        } else if ("2".equals(type)) { //多选题
            convertView = View.inflate(context, R.layout.exam_check,null);
            multiSelectHolder(position, MultiSelectViewHolder.getRadioHolder(convertView));
        } else if ("3".equals(type)) { // 填空题
            convertView = View.inflate(context, R.layout.exam_fill,null);
            fillHolder(position,FillViewHolder.getFillHolder(convertView));
        }
        // convertView is the view inflated for this position; it is also the key object that
        // isViewFromObject compares.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 填空题  填空内容为view，增加删减的灵活
     */
    private void fillHolder(final int position,FillViewHolder holder) {
        final QuestionInfos.QuestionBean questionBean = question.get(position);
        Map<Integer, String> fillMap = null;    //  填空题的data
        // An entry exists for every type "3" question, since the constructor creates one per
        // fill-in page.
        if (fmaps.containsKey(position)){
            fillMap = fmaps.get(position);
        }
        // Counts the "$%$" markers in the title; the count sets how many blank rows
        // FillExamAdapter shows.
        int fillNum = method(questionBean.title,"$%$"); //  这块下划线有几个空
        FillBlankView fillBlankView = new FillBlankView();
        // replaceAll takes a regex, so each $ is escaped; every marker becomes the same underline
        // run, which FillBlankView is then pointed at.
        String replace = questionBean.title.replaceAll("\\$%\\$", "＿＿＿＿");
        LogUtil.e("fillHolder==",replace);
        holder.mTv.setText("("+(position+1)+" / "+questionNum+")"+replace);
        fillBlankView.setTargetViewAndText(context, holder.mTv, "＿＿＿＿");
        holder.id_fill_recycleview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        holder.id_fill_recycleview.setAdapter(new FillExamAdapter(context,questionBean.answers,position,questionBean,
                examInfoMap,fillMap,fillNum,viewPager));
    }

    /**
     * 展示多选题的内容
     */
    private void multiSelectHolder(int groupPosition,MultiSelectViewHolder holder) {
        QuestionInfos.QuestionBean questionBean = question.get(groupPosition);
        holder.tv_title.setText("("+(groupPosition+1)+" / "+questionNum+")"+questionBean.title+"(多选)");
        holder.checkList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        holder.checkList.setAdapter(new CheckExamAdapter(context,questionBean.answers,groupPosition,questionBean,
                examInfoMap,checkMap,viewPager));
    }

    /**
     * 显示单选内容
     */
    private void singleHolder(int groupPosition, SingleViewHolder holder) {
        QuestionInfos.QuestionBean questionBean = question.get(groupPosition); //   内容   一道单选题
        holder.tv_title.setText("("+(groupPosition+1)+" / "+questionNum+")"+questionBean.title+"(单选)");
        holder.singleList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        holder.singleList.setAdapter(new SingleExamAdapter(context,questionBean.answers,questionBean,groupPosition,
                examInfoMap,checkMap,viewPager));
    }

    /**
     * 辨析内容
     */
    private void descHolder(final int position, final DescViewHolder holder) {
        final QuestionInfos.QuestionBean questionBean = question.get(position);
        holder.tv_title.setText("("+(position+1)+" / "+questionNum+")"+questionBean.title);
        ExamInfo examInfo;
        LogUtil.e("descMap size",examInfoMap.size()+"");
        examInfo = examInfoMap.get(position);
        if (examInfo == null){
            examInfo = new ExamInfo();
        }
        // The tag carries the answer record to MyTextWatcher, which reads it back on every edit.
        holder.editText.setTag(examInfo);
        String maxNum = "";
        if (questionBean.answers != null && questionBean.answers.size() > 0){
                maxNum = questionBean.answers.get(0).mostNum;
        }
        // The limit defaults to 20 characters unless the first answer's mostNum is a digit string.
        Integer max = 20;
        if (!TextUtils.isEmpty(maxNum) && isNumeric(maxNum)){
            max = Integer.valueOf(maxNum);
        }
        holder.id_tv_max_num.setText("/"+maxNum);
        LogUtil.e("最大输入字符数==",""+max);
        holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // The watcher is attached before setText below, so restoring the saved text, or clearing
        // to empty, runs through afterTextChanged and resets the saved answer and check flag to
        // match.
        holder.editText.addTextChangedListener(new MyTextWatcher(position,holder,questionBean));
        holder.editText.setOnEditorActionListener(this);
        if (!TextUtils.isEmpty(examInfo.content)){
            holder.editText.setText(examInfo.content);
        }else {
            holder.editText.setText("");
        }
    }

    /**
     * Saves free-text answers for one page: each change rewrites the ExamInfo taken from the
     * EditText tag and puts it into, or takes it out of, examInfoMap.
     */
    class MyTextWatcher implements TextWatcher {

        private int position;
        private DescViewHolder holder;
        private QuestionInfos.QuestionBean questionBean;
        private String qid;
        private String score;

        public MyTextWatcher(int position,DescViewHolder holder,QuestionInfos.QuestionBean questionBean){
            this.position = position;
            this.holder = holder;
            this.questionBean = questionBean;
            qid = questionBean.qid;
            score = questionBean.score;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Live character count shown next to the limit.
            holder.tv_num.setText(s.length()+"");
            LogUtil.e( "onTextChanged ", "" + s);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int len = editable.length();
            //自动帮助去掉所有的\n
            while (len > 0) {
                if ("\n".equals(editable.subSequence(len - 1, len).toString())) {
                    editable.replace(len - 1, len, "");
                }
                len--;
            }
            LogUtil.e("afterTextChanged==", "" + editable);
            //  将填写的内容保存下来
            ExamInfo examInfo = (ExamInfo) holder.editText.getTag();
            // Any non-empty text counts as answered; an empty box removes the answer and clears
            // the flag that lets Done move on.
            if (!TextUtils.isEmpty("" + editable)) {    //  保存 (qid, examInfo,position ,type = 0)
                examInfo.qid = qid+"";
                examInfo.type = "0";
                examInfo.content = "" + editable;
                examInfo.descScore = score;
                examInfoMap.put(position, examInfo);
                App.setCheck(position,true);
            }else {
                App.setCheck(position,false);
                examInfoMap.remove(position);
            }
        }
    }

    /**
     * Matches only ASCII digits; the empty string also matches, so callers test isEmpty first.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
    /**
     * 返回某个string  在大串中，出现的次数
     */
    private int method(String s, String tag) {
        int count = 0, index = 0;
        int temp = s.indexOf(tag);
        while (s.indexOf(tag) != -1) {
            index = temp;
            s = s.substring(index + tag.length());
            count++;
            temp = s.indexOf(tag);
        }
        return count;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Advances only when App marks the current page answered; otherwise a toast says the
        // question is required. Returning false keeps the default Done handling.
        if(actionId ==EditorInfo.IME_ACTION_DONE){  //  输入法完成键
            if (viewPager!=null){
                int q = viewPager.getCurrentItem();
                boolean check = App.getCheck(q);
                if (check){ //  可以滑动
                    viewPager.setCurrentItem(q+1);
                }else { //  必答题  不做不能翻看当前
                    ToastUtil.show(context,"必答题");
                }
            }
        }
        return false;
    }

    /**
     * 获取map 集合
     * @return 《第几题，题目对象》
     */
    public Map<Integer, ExamInfo> getExamInfoMap() {
        // Returns the live map that the page adapters write into, ordered by page index.
        return examInfoMap;
    }

}
