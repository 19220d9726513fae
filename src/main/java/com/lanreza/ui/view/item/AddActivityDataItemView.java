/*
 * List row for choosing which activity modes to show. bindTo attaches the row to an
 * AddActivityDataItem and sets its icon, name and check state, and it logs checkbox clicks.
 * Checked changes write back into the bound item.
 */
package com.lanreza.ui.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.bdilogger.BDILogs;

public class AddActivityDataItemView extends LinearLayout {
  CheckBox showingCheckBox;
  TextView mName;
  CircleImageView mModeImage;

  private AddActivityDataItem mItem;

  public AddActivityDataItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.inject(this);
  }

  /**
   * Writes into whichever item is bound at that moment, so mItem must be set before the checkbox
   * changes state.
   */
  void onCheckedChanged(CompoundButton button, boolean checked) {
    mItem.isChecked = checked;
  }

  public void bindTo(AddActivityDataItem item, final BDILogs bdiLogs) {
    // Assigned before setChecked below, because setChecked fires onCheckedChanged and must update
    // this item rather than the previously bound one.
    mItem = item;
    showingCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bdiLogs.sendActionEventLog("Click", "BDI_FunFit_AddWidgetsScreen_ActivityData",
                AnalysisMode.getMode(mItem.mode).toBDIString() + "CheckBox", null);
      }
    });
    // Maps the integer mode id to an icon. For any mode not listed, the background is left as it
    // was.
    AnalysisMode mode = AnalysisMode.getMode(mItem.mode);
    switch (mode) {
    case CALORIES_BURNED:
    	mModeImage.setBackgroundResource(R.drawable.ico_calorie);
    	break;
    case TOTAL_STEP:
    	mModeImage.setBackgroundResource(R.drawable.ico_steps);
    	break;
    case TOTAL_DISTANCE:
    	mModeImage.setBackgroundResource(R.drawable.ico_distance);
    	break;
    case ACTIVE_TIME:
    	mModeImage.setBackgroundResource(R.drawable.ico_active_time);
    	break;
    case WALKING_TIME:
    	mModeImage.setBackgroundResource(R.drawable.ico_walk_time);
    	break;
    case RUNNING_TIME:
    	mModeImage.setBackgroundResource(R.drawable.ico_run_time);
    	break;
    case CYCLING_TIME:
    	mModeImage.setBackgroundResource(R.drawable.ico_bike_time);
    	break;
    default:
    	break;
    }
    mName.setText(item.name);
    showingCheckBox.setChecked(item.isChecked);
  }

  /**
   * Row model. isChecked is mutable and kept in step with the checkbox through onCheckedChanged.
   */
  public static final class AddActivityDataItem {
    public final String name;
    public final int mode;
    public boolean isChecked;

    public AddActivityDataItem(String name, int mode, boolean isChecked) {
      this.name = name;
      this.mode = mode;
      this.isChecked = isChecked;
    }
  }
}
