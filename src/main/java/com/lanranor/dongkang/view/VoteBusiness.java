/*
 * Draws a vote breakdown as a fixed, non-rotatable pie chart with one coloured slice each for
 * agree, disagree and pass, then animates it as single votes are added. setPieData must run first:
 * it stores the view and the counts and builds the PieChartData whose slice list the add methods
 * later change. When every count is zero it shows three equal placeholder slices and sets isFake,
 * and the first add call retargets those three slices and clears the flag. Otherwise only nonzero
 * counts get a slice, kept in agree, disagree, pass order. The add methods use the slice count (1
 * to 3) to decide which slices to retarget or append before starting the data animation.
 */
package com.lanranor.dongkang.view;

import android.graphics.Color;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class VoteBusiness {

    /**
     * Each vote kind keeps one fixed colour, parsed with Color.parseColor wherever a slice is
     * created.
     */
    private static final String agreeColor = "#82C00B";
    private static final String disagreeColor = "#D40000";
    private static final String passColor = "#0075F8";
    private PieChartView pieChartView;
    private PieChartData data;
    /**
     * Raw vote counts. The add methods change them only by single increments.
     */
    private int agree,disagree,pass;
    /**
     * Percentages rounded to one decimal, and total kept as a float so the divisions in
     * computeRate are not integer divisions.
     */
    private float agreef, disagreef, passf, total;

    /**
     * True while the chart shows the three placeholder slices for an empty vote. The first add
     * call clears it.
     */
    private boolean isFake = false;

    /**
     * Replaces any earlier chart data with a new slice list built from the given counts, and keeps
     * the view for later animations.
     */
    public void setPieData(PieChartView pieChartView,int agree,int disagree,int pass) {
        this.agree = agree;
        this.disagree = disagree;
        this.pass = pass;
        this.pieChartView = pieChartView;

        List<SliceValue> values = new ArrayList<>();
        data = new PieChartData(values);

        // With no votes the total would be zero, so no percentages are computed here. Three equal
        // slices are drawn instead, with no label text set on them.
        if(agree == 0 && disagree == 0 && pass == 0){
            values.add(new SliceValue(33.3f, Color.parseColor(agreeColor)));
            values.add(new SliceValue(33.3f, Color.parseColor(disagreeColor)));
            values.add(new SliceValue(33.3f, Color.parseColor(passColor)));
            data.setHasLabels(true);
            isFake = true;
        }else {
            // Example: agree 3, disagree 1, pass 0 gives total 4, agreef 75.0, disagreef 25.0 and
            // passf 0.0, so only two slices are added, agree first.
            computeRate();
            // A zero count gets no slice, so the list size tells the add methods which kinds are
            // present.
            if(agree != 0){
                SliceValue sliceValue = new SliceValue(agreef, Color.parseColor(agreeColor));
                sliceValue.setLabel(agreef+"%");
                values.add(sliceValue);
            }
            if(disagree != 0){
                SliceValue sliceValue = new SliceValue(disagreef, Color.parseColor(disagreeColor));
                sliceValue.setLabel(disagreef+"%");
                values.add(sliceValue);
            }
            if(pass != 0){
                SliceValue sliceValue = new SliceValue(passf, Color.parseColor(passColor));
                sliceValue.setLabel(passf+"%");
                values.add(sliceValue);
            }
            data.setHasLabels(true);
        }

        // Labels show for every slice, drawn inside it, around a centre hole scaled to 0.3, with
        // no gap between slices.
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        data.setCenterCircleScale(0.3f);

        data.setSlicesSpacing(0);
        data.setValueLabelBackgroundEnabled(false);

        pieChartView.setPieChartData(data);
        // With interaction and rotation off, the chart changes only through the add methods.
        pieChartView.setInteractive(false);
        pieChartView.setChartRotationEnabled(false);
    }

    /**
     * Callers run this only when at least one count is nonzero, so total is above zero. Example: 1
     * of 3 votes gives 33.333…, which is stored as 33.3.
     */
    private void computeRate(){
        total = agree + disagree + pass;
        agreef = getFormatFloat(agree / total * 100);
        disagreef = getFormatFloat(disagree / total * 100);
        passf = getFormatFloat(pass / total * 100);
    }

    /**
     * Used once all three slices exist: index 0, 1 and 2 hold agree, disagree and pass. The
     * targets take effect when startDataAnimation runs.
     */
    private void resetPie(){
        List<SliceValue> values = data.getValues();
        values.get(0).setTarget(agreef);
        values.get(0).setLabel(agreef+"%");
        values.get(1).setTarget(disagreef);
        values.get(1).setLabel(disagreef+"%");
        values.get(2).setTarget(passf);
        values.get(2).setLabel(passf+"%");
    }

    public void addAgree() {
        List<SliceValue> values = data.getValues();
        // The post-increment leaves the count from before this vote in firstAgree, so 0 means this
        // is the first agree vote.
        int firstAgree = agree++;
        computeRate();
        // On the placeholder pie, agree is now 1 of 1, so the slices animate to 100, 0 and 0, and
        // the two empty slices get blank labels.
        if(isFake){
            values.get(0).setTarget(agreef);
            values.get(0).setLabel("100%");
            values.get(1).setTarget(disagreef);
            values.get(1).setLabel("");
            values.get(2).setTarget(passf);
            values.get(2).setLabel("");
            data.setHasLabels(true);
            pieChartView.startDataAnimation();
            isFake = false;
            return;
        }
        switch (values.size()){
            // A single slice means only one kind had votes. The checks below work out which kind
            // it is.
            case 1:
                if(firstAgree != 0) {
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                }
                // The single slice is disagree, so an agree slice is appended after it. Example:
                // disagree 3 and agree 0→1 gives disagree 75.0 and agree 25.0.
                if(disagree != 0) {
                    SliceValue sliceValue = new SliceValue(agreef, Color.parseColor(agreeColor));
                    sliceValue.setTarget(agreef);
                    sliceValue.setLabel(agreef + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef+"%");
                }
                if(pass != 0) {
                    SliceValue sliceValue = new SliceValue(agreef, Color.parseColor(agreeColor));
                    sliceValue.setTarget(agreef);
                    sliceValue.setLabel(agreef + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(passf);
                    values.get(0).setLabel(passf+"%");
                }
                break;
            case 2:
                // Agree had no slice, so the two slices are disagree and pass, and agree becomes
                // the third slice. Example: disagree 2, pass 1 and agree 0→1 gives 50.0, 25.0 and
                // 25.0.
                if(firstAgree == 0) {
                    agreef = getFormatFloat(1f/total * 100);
                    SliceValue sliceValue = new SliceValue(agreef, Color.parseColor(agreeColor));
                    sliceValue.setTarget(agreef);
                    sliceValue.setLabel(agreef + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef+"%");
                    values.get(1).setTarget(passf);
                    values.get(1).setLabel(passf+"%");
                }else {
                    // Agree already holds slice 0. Whichever other count is zero shows what slice
                    // 1 holds.
                    if(disagree == 0) {
                        values.get(0).setTarget(agreef);
                        values.get(0).setLabel(agreef + "%");
                        values.get(1).setTarget(passf);
                        values.get(1).setLabel(passf+"%");
                    }
                    if(pass == 0) {
                        values.get(0).setTarget(agreef);
                        values.get(0).setLabel(agreef+"%");
                        values.get(1).setTarget(disagreef);
                        values.get(1).setLabel(disagreef+"%");
                    }
                }
                break;
            case 3:
                resetPie();
                break;
            default:
                break;
        }
        // Animates each slice from its current value to the target set above.
        pieChartView.startDataAnimation();
    }

    public void addDisAgree() {
        List<SliceValue> values = data.getValues();
        // Holds disagree from before this vote. Zero means this is the first disagree vote.
        int firstAgree = disagree++;
        computeRate();
        // On the placeholder pie the only vote is this disagree, so the targets are set directly
        // to 0, 100 and 0.
        if(isFake){
            data.setHasLabels(true);
            values.get(0).setTarget(0);
            values.get(0).setLabel("");
            values.get(1).setTarget(100);
            values.get(1).setLabel("100%");
            values.get(2).setTarget(0);
            values.get(2).setLabel("");
            pieChartView.startDataAnimation();
            isFake = false;
            return;
        }
        switch (values.size()){
            case 1:
                // The single slice is disagree itself, so it is retargeted to the new percentage.
                if(firstAgree != 0) {
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef+"%");
                }
                // The single slice is agree, so a disagree slice is appended after it, keeping
                // agree first.
                if(agree != 0) {
                    SliceValue sliceValue = new SliceValue(disagreef, Color.parseColor(disagreeColor));
                    sliceValue.setTarget(disagreef);
                    sliceValue.setLabel(disagreef + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                }
                if(pass != 0) {
                    SliceValue sliceValue = new SliceValue(disagreef, Color.parseColor(disagreeColor));
                    sliceValue.setTarget(disagreef);
                    sliceValue.setLabel(disagreef + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(passf);
                    values.get(0).setLabel(passf+"%");
                }
                break;
            case 2:
                // Disagree had no slice, so the slices are agree and pass. The new disagree slice
                // starts at agreef and animates to disagreef.
                if(firstAgree == 0) {
                    SliceValue sliceValue = new SliceValue(agreef, Color.parseColor(disagreeColor));
                    sliceValue.setTarget(disagreef);
                    sliceValue.setLabel(disagreef+"%");
                    values.add(sliceValue);
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                    values.get(1).setTarget(passf);
                    values.get(1).setLabel(passf+"%");
                }
                // When disagree already had a slice, the zero count shows whether the pair is
                // disagree and pass or agree and disagree.
                if(agree == 0) {
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef + "%");
                    values.get(1).setTarget(passf);
                    values.get(1).setLabel(passf+"%");

                }
                if(pass == 0){
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                    values.get(1).setTarget(disagreef);
                    values.get(1).setLabel(disagreef+"%");
                }
                break;
            case 3:
                resetPie();
                break;
            default:
                break;
        }
        pieChartView.startDataAnimation();
    }

    public void addPass() {
        List<SliceValue> values = data.getValues();
        // Holds pass from before this vote. Zero means this is the first pass vote.
        int firstAgree = pass++;
        computeRate();
        // On the placeholder pie, pass is now 1 of 1, so only the third slice gets a label, 100%.
        if(isFake){
            values.get(0).setTarget(agreef);
            values.get(0).setLabel("");
            values.get(1).setTarget(disagreef);
            values.get(1).setLabel("");
            values.get(2).setTarget(passf);
            values.get(2).setLabel("100%");
            data.setHasLabels(true);
            pieChartView.startDataAnimation();
            isFake = false;
            return;
        }
        switch (values.size()){
            case 1:
                // The single slice is agree or disagree, and the new pass slice goes after it, so
                // pass stays last.
                if(agree != 0) {
                    SliceValue sliceValue = new SliceValue(passf, Color.parseColor(passColor));
                    sliceValue.setTarget(passf);
                    sliceValue.setLabel(passf + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                }
                if(disagree != 0) {
                    SliceValue sliceValue = new SliceValue(passf, Color.parseColor(passColor));
                    sliceValue.setTarget(passf);
                    sliceValue.setLabel(passf + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef+"%");
                }
                // The single slice is pass itself, so only its value and label change.
                if(firstAgree != 0) {
                    values.get(0).setTarget(passf);
                    values.get(0).setLabel(passf+"%");
                }
                break;
            case 2:
                // Pass had no slice, so the slices are agree and disagree. Pass is appended as the
                // third slice and the first two are retargeted.
                if(firstAgree == 0) {
                    SliceValue sliceValue = new SliceValue(passf, Color.parseColor(passColor));
                    sliceValue.setTarget(passf);
                    sliceValue.setLabel(passf + "%");
                    values.add(sliceValue);
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                    values.get(1).setTarget(disagreef);
                    values.get(1).setLabel(disagreef+"%");
                }
                if(agree == 0) {
                    values.get(0).setTarget(disagreef);
                    values.get(0).setLabel(disagreef + "%");
                    values.get(1).setTarget(passf);
                    values.get(1).setLabel(passf+"%");
                }
                if(disagree == 0){
                    values.get(0).setTarget(agreef);
                    values.get(0).setLabel(agreef+"%");
                    values.get(1).setTarget(passf);
                    values.get(1).setLabel(passf+"%");
                }
                break;
            case 3:
                resetPie();
                break;
            default:
                break;
        }

        pieChartView.startDataAnimation();
    }

    /**
     * Rounds half up to one decimal through BigDecimal. Example: 2 of 3 votes gives about 66.6667,
     * which becomes 66.7.
     */
    private float getFormatFloat(double value){
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal setScale = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP);

        return setScale.floatValue();
    }
}
