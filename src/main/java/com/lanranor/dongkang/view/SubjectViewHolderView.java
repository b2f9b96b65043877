/*
 * Shows one goods photo per banner page in a NiceItemView with tag labels placed over it. The
 * banner library calls createView, which keeps the view in itemView, and then UpdateUI for a
 * position, which builds that photo's tags through getPointsData and passes the first list in
 * infosList to the view. createView must therefore run before UpdateUI.
 */
package com.lanranor.dongkang.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lanranor.dongkang.info.GoodsInfo;
import com.lanranor.dongkang.info.TagInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SubjectViewHolderView implements Holder<GoodsInfo.BodyEntity.PhotosMapEntity> {
	private ImageView image;
	private NiceItemView itemView;
	private GoodsInfo.BodyEntity bodyEntity;
	/**
	 * Each UpdateUI call for a photo that has points appends one tag list here.
	 */
	private List<List<TagInfo>> infosList = new ArrayList<List<TagInfo>>();

	public SubjectViewHolderView(GoodsInfo.BodyEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	@Override
	public View createView(Context context) {
		// 这里你可以返回一个你自定义的布局，作为广告条的item布局
		itemView = new NiceItemView(context);
		itemView.setGravity(Gravity.CENTER_HORIZONTAL);
		return itemView;
	}

	@Override
	public void UpdateUI(Context context, int position,
			GoodsInfo.BodyEntity.PhotosMapEntity data) {
		getPointsData(context, position);
		image = itemView.getBackImage();
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageUtil.showGoodsImage(image, data.goodsImg);
		if(infosList.size()>0){
			itemView.setInfos(infosList.get(0));
		}
	}

	private void getPointsData(Context context, int position) {

		// Points come from bodyEntity by position, not from UpdateUI's data argument, so position
		// must be a valid index into photosMap.
		List<GoodsInfo.BodyEntity.PhotosMapEntity.GoodsPointEntity> points = bodyEntity.photosMap
				.get(position).goodsPoint;

		if (points != null && points.size() > 0) {
			List<TagInfo> infos = new ArrayList<TagInfo>();
			for (int i = 0; i < points.size(); i++) {
				TagInfo tagInfo = new TagInfo();
				tagInfo.bname = points.get(i).points_words;
				tagInfo.direct = getRandomDirection(points.get(i).txt_RorL);
				// Requires context to be an Activity. The width is the value from
				// OtherUtils.getShieldingWidth minus 16 dp on each side: if that value is 1080 px
				// and 16 dp is 32 px, imageWidth is 1016.
				int imageWidth = OtherUtils.getShieldingWidth((Activity) context) - (DensityUtil.dp2px(context, 16) * 2);
				LogUtil.e("算imageWidth", imageWidth + "");
				// point coordinates are percentages of the image width
				int yPoint = (int) (imageWidth * points.get(i).points_words_y / 100);
				// With the same width, a points_words_x of 50 gives an xPoint of 508.
				int xPoint = (int) (imageWidth * points.get(i).points_words_x / 100);
				LogUtil.e("xPoint  ",xPoint+"");
				LogUtil.e("yPoint  ",yPoint+"");
				LogUtil.e("points_words_x ",points.get(i).points_words_x+"");
				LogUtil.e("points_words_y ",points.get(i).points_words_y+"");

				// The direction is null when txt_RorL is neither "L" nor "R"; such points are
				// skipped, since switching on a null enum throws NullPointerException.
				if (tagInfo.direct == null) {
					continue;
				}
				switch (tagInfo.direct) {
					case Left:
						tagInfo.topMargin = yPoint - DensityUtil.dp2px(context, 16);
						// Left tags end just before the point: the offset is 12 dp per character
						// of bname plus 5 dp. At 2 px per dp, a 4-character label starts at 508 -
						// (96 + 10) = 402.
						tagInfo.leftMargin = xPoint - (DensityUtil.dp2px(context, tagInfo.bname.length() * 12) + DensityUtil.dp2px(context, 5));
						tagInfo.rightMargin = 0;
						tagInfo.bottomMargin = 0;
						break;
					case Right:
						tagInfo.topMargin = yPoint - DensityUtil.dp2px(context,16);
						// Right tags start 16 dp before the point, whatever the label length.
						tagInfo.leftMargin = xPoint - DensityUtil.dp2px(context,16);
						tagInfo.rightMargin = 0;
						tagInfo.bottomMargin = 0;
						break;
				}

				infos.add(tagInfo);
			}
			infosList.add(infos);

		}

	}

	/**
	 * Any value other than "L" or "R", null included, yields null.
	 */
	private TagInfo.Direction getRandomDirection(String dr) {
		if ("L".equals(dr)) {
			return TagInfo.Direction.Left;
		}
		if ("R".equals(dr)) {
			return TagInfo.Direction.Right;
		}
		return null;
	}

	/**
	 * Indices 0, 1 and 2 map to the first three types, and every other index below
	 * TagInfo.Type.size() gives OfficalPoint.
	 */
	private TagInfo.Type getRandomType() {
		int index = new Random().nextInt(TagInfo.Type.size());
		if (index == 0) {
			return TagInfo.Type.Undefined;
		}
		if (1 == index) {
			return TagInfo.Type.Exists;
		}
		if (2 == index) {
			return TagInfo.Type.CustomPoint;
		}
		return TagInfo.Type.OfficalPoint;
	}
}
