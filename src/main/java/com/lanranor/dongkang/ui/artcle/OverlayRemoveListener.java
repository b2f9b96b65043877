/*
 * Listens for the end of an overlay animation and then removes the overlay item view from the
 * activity's wrapper, re-enables the article list and calls afterBackList, in that order. Start,
 * cancel and repeat need no work, since a cancelled Animator still reports onAnimationEnd.
 */
package com.lanranor.dongkang.ui.artcle;

import android.animation.Animator;

class OverlayRemoveListener implements Animator.AnimatorListener{
        final ArticleActivity activity;
        OverlayRemoveListener(ArticleActivity a){
                activity = a;
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activity.mWrapper.removeView(activity.mOverlayListItemView);
                activity.mArticleListView.setEnabled(true);
                activity.afterBackList();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }
