/*
 * List of four profile rows (birthday, unit, height, weight) backed by one user-preference object.
 * The presenter is injected through Mortar in the constructor, takes the view after inflation and
 * drops it when the view leaves the window. The height and weight rows choose imperial or metric
 * layouts from the presenter's unit, so changes to the profile or unit end with the adapter being
 * refreshed.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.ui.screen.NemoProfileListScreen;
import com.valdato.ui.misc.BindableAdapter;

import javax.inject.Inject;

import mortar.Mortar;

public class NemoProfileListView extends ListView {
	@Inject NemoProfileListScreen.Presenter mPresenter;
	private final NemoProfileListAdapter mAdapter;

	public NemoProfileListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Must run before onFinishInflate, which calls takeView on mPresenter.
		Mortar.inject(context, this);
		mAdapter = new NemoProfileListAdapter(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.inject(this);
		mPresenter.takeView(this);
		setAdapter(mAdapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mPresenter.dropView(this);
	}

	public void setProfile(final DocDataUserPreference profile){
		// sync the unit with the presenter
		mPresenter.setUnit(profile.isImperial);

		mAdapter.setProfile(profile);
		mAdapter.notifyDataSetChanged();
	}

	public void resetUnit(boolean flag) {
		// With no profile set, only the rows are refreshed. Otherwise the flag is written into the
		// shared profile object itself, while the height and weight layouts still follow the
		// presenter's unit.
		if (mAdapter.getProfile() != null) {
			mAdapter.getProfile().isImperial = flag;
		}
		mAdapter.notifyDataSetChanged();
	}

	public DocDataUserPreference getProfile() {
		return mAdapter.getProfile();
	}

	protected class NemoProfileListAdapter extends BindableAdapter<Object> {
		private DocDataUserPreference mProfile;

		private NemoProfileListAdapter(final Context context) {
			super(context);
		}

		public void setProfile(final DocDataUserPreference profile){
			mProfile = profile;
			notifyDataSetChanged();
		}

		public DocDataUserPreference getProfile() {
			return mProfile;
		}

		@Override
		public Object getItem(final int position) {
			// A new item is built on every call. Positions outside 0 to 3 return null, which the
			// fixed count of 4 keeps from being requested.
			ProfileItemView.ProfileItem item = null;
			switch (position) {
				case 0:
					item = new ProfileItemView.ProfileItem(this, R.drawable.ic_birthday, mProfile, R.layout.profile_birthday_item);
					break;
				case 1:
					item = new ProfileItemView.ProfileItem(this, R.drawable.ic_unit, mProfile, R.layout.profile_unit_item);
					break;
				case 2:
					item = mPresenter.isImperial() ?
						new ProfileItemView.ProfileItem(this, R.drawable.ic_height, mProfile, R.layout.profile_imperial_height_item) :
						new ProfileItemView.ProfileItem(this, R.drawable.ic_height, mProfile, R.layout.profile_height_item);
					break;
				case 3:
					item = mPresenter.isImperial() ?
						new ProfileItemView.ProfileItem(this, R.drawable.ic_weight, mProfile, R.layout.profile_imperial_weight_item) :
						new ProfileItemView.ProfileItem(this, R.drawable.ic_weight, mProfile, R.layout.profile_weight_item);
					break;
				default:
					break;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// All rows share the profile_item layout. Each row's content comes from the layout id
			// carried by its item.
			return 1;
		}

		@Override
		public View newView(final LayoutInflater inflater, final int position, final ViewGroup container) {
			return inflater.inflate(R.layout.profile_item, container, false);
		}

		/**
		 * Every row view is cast to ProfileItemView and bound to its item and to the presenter.
		 */
		@Override
		public void bindView(final Object item, final int position, final View view) {
			((ProfileItemView) view).bindTo((ProfileItemView.ProfileItem) item, mPresenter);
		}
	}
}
