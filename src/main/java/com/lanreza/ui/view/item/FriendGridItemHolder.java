/*
 * Binds a FriendGridItem onto the views of one friend grid cell. It is built once per inflated
 * cell view, and update is then called with each item to show. update picks one of three displays:
 * the add-friend entry, a spinner while the symbol value is not legal, or the friend's head symbol
 * with a step-driven body animation. The last two also set the name and step text.
 */
package com.lanreza.ui.view.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.symbol.SymbolGroupManager;
import com.lanreza.util.AnalysisDataUtil;
import com.lanreza.util.AnimationUtil;

public class FriendGridItemHolder {

    @InjectView(R.id.text_title)
    TextView mTitleTextView;
    @InjectView(R.id.friend_step)
    TextView mStepsTextView;
    @InjectView(R.id.grid_head)
    ImageView mAnimalHeadImageView;
    @InjectView(R.id.grid_body)
    ImageView mAnimalBodyImageView;
    @InjectView(android.R.id.progress)
    ProgressBar progressBar;

    private DocModeType mMode = DocModeType.IDLE_1;
    private int mSymbolType = SymbolGroupManager.getDefaultSymbolIndex(SymbolGroupManager.DefaultGroupID.NORMAL);
    private boolean mFlagStartingAnimation = false;
    public int layoutType = 3;

    public FriendGridItemHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public void update(FriendGridItem item, boolean is1on1Chatting) {
        // The entry with guid 4132 shows the add-friend selector centred, puts the add-friend
        // instruction in place of a name and empties the steps text.
        if (item.guid == 4132) {
            mAnimalBodyImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            mAnimalHeadImageView.setVisibility(View.VISIBLE);
            mAnimalHeadImageView.setImageResource(R.drawable.add_friend_grid_selector);
            mAnimalHeadImageView.setScaleType(ImageView.ScaleType.CENTER);

            mTitleTextView.setText(mTitleTextView.getResources().getString(R.string.instruction_add_friend_text));
            mStepsTextView.setText("");
        }
        else {
            // Restored on every other bind because an earlier add-friend bind on this holder may
            // have left CENTER.
            mAnimalHeadImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mSymbolType = item.symbolType;
            // An illegal symbol shows only the spinner; the body view's visibility is left as an
            // earlier update set it.
            if (!SymbolGroupManager.isLegalSymbol(mSymbolType)) {
                progressBar.setVisibility(View.VISIBLE);
                mAnimalHeadImageView.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);

                // The packed symbol holds the group in the high bits and the index within the
                // group in the low bits.
                int symbolGroup = mSymbolType >> SymbolGroupManager.MAX_SYMBOLS_BIT_COUNT;
                int symbolType = mSymbolType & SymbolGroupManager.MAX_SYMBOLS_IN_GROUP;

                // 機器人
                if (item.guid == 1234) {
                    // The head always uses the IDLE_1 status image, whatever the item's nowMode.
                    mAnimalHeadImageView.setImageResource(SymbolGroupManager.getRobotStatusSymbol(DocModeType.IDLE_1));
                } else {
                    mAnimalHeadImageView.setImageResource(SymbolGroupManager.getStatusSymbol(symbolGroup, symbolType, DocModeType.IDLE_1));
                }
                mAnimalHeadImageView.setVisibility(View.VISIBLE);

                mAnimalBodyImageView.setImageResource(AnimationUtil.getBodyAnimationBtSteps(item.steps));
                // If the step-based drawable is an AnimationDrawable it is started; otherwise the
                // cast fails, the exception is ignored and the drawable shows as a still image.
                try{
                    ((AnimationDrawable)mAnimalBodyImageView.getDrawable()).start();
                }catch (ClassCastException cce){

                }
                mAnimalBodyImageView.setVisibility(View.VISIBLE);
            }
            mTitleTextView.setText(item.userName);
            mStepsTextView.setText(AnalysisDataUtil.checkData(item.steps, AnalysisMode.TOTAL_STEP) + " "
                    + mStepsTextView.getResources().getString(R.string.step_unit));

        }
    }
}
