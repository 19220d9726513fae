/*
 * Shows the onboarding tour: a pager of illustrated pages that ends in an embedded login screen,
 * with a circle indicator and a parallax effect on page elements and on a shared background.
 * Mortar injects the inflater and presenter in the constructor, and ButterKnife binds the widgets
 * in onFinishInflate. The presenter then takes the view and drives it through showTour,
 * setSwipeable and toLoginPage, while page selections flow back to it. The inner adapter and the
 * page transformer share the pager state: each page view's id is its layout index, which the
 * transformer uses to choose which elements to move.
 */
package com.valdato.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.screen.LoginScreen;
import com.valdato.ui.screen.LoginTourScreen;
import com.valdato.util.Applications;
import com.viewpagerindicator.CirclePageIndicator;

import flow.Layouts;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarScope;

public class LoginTourView extends BetterViewAnimator implements ViewPager.OnPageChangeListener {
    CustomSwipeableViewPager mViewPager;
    CirclePageIndicator mIndicator;

    ImageView mLoginOobeBackground;

    @Inject LayoutInflater mInflater;
    @Inject LoginTourScreen.Presenter mPresenter;

    /**
     * Set by justLogin through the adapter from an int code; it starts as UNKNOWN.
     */
    public ExternalType justLoginType = ExternalType.UNKNOWN;
    OobePagerAdapter mAdapter;

    public LoginTourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the @Inject fields from the context's Mortar scope, so mInflater is ready by the
        // time onFinishInflate runs.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // Built after injection because it needs the injected inflater; the LoginScreen is given
        // this view.
        mAdapter = new OobePagerAdapter(mInflater, getContext(), new LoginScreen(this));
        // Called last, so the presenter only sees the view once its widgets and adapter exist.
        mPresenter.takeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with takeView in onFinishInflate.
        mPresenter.dropView(this);
    }

    public void showTour(int page) {
        // The adapter goes in first so that setCurrentItem and the indicator see the pages. The
        // first argument of setPageTransformer reverses the drawing order.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(page);
        mViewPager.setPageTransformer(true, mPageTransformer); // Add Page Transformer
        mIndicator.setViewPager(mViewPager);
        // The listener is registered on the indicator, which is bound to the pager; selections
        // reach onPageSelected and from there the presenter.
        mIndicator.setOnPageChangeListener(this);
        // Switches the animator to the child that holds the tour.
        setDisplayedChildId(R.id.tour_frame);
    }

    public void justLogin(int loginType) {
        mAdapter.justLogin(loginType);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPresenter.onTourPageSeen(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With swiping off and the indicator hidden, pages change only through calls such as
     * toLoginPage.
     */
    public void setSwipeable(boolean swipeable) {
        if (swipeable) {
            mViewPager.setSwipeable(true);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setSwipeable(false);
            mIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * Maps pager positions to layout indices, building three static pages plus a login page that
     * lives in its own child Mortar scope.
     */
    class OobePagerAdapter extends PagerAdapter {

        private final LayoutInflater mInflater;
        private final Context mContext;
        private final LoginScreen mLoginScreen;

        public OobePagerAdapter(LayoutInflater inflater, Context context, LoginScreen loginScreen) {
            mInflater = inflater;
            mContext = context;
            mLoginScreen = loginScreen;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int i = position;
            // The China build skips the second tour page
            if (Applications.isForProductionChina() && (position >= 1)){
                // Example in the China build: position 1 becomes index 2 and position 2 becomes
                // index 3, the login page. Otherwise positions map to themselves.
                i++;
            }
            View view = null;
            switch (i) {
                case 0:
                    view = mInflater.inflate(R.layout.oobe_page1, container, false);
                    break;
                case 1:
                    view = mInflater.inflate(R.layout.oobe_page2, container, false);
                    break;
                case 2:
                    view = mInflater.inflate(R.layout.oobe_page3, container, false);
                    break;
                case 3:
                    // The login view gets a context from a child scope tied to mLoginScreen, so
                    // its own injection resolves against that screen.
                    MortarScope myScope = Mortar.getScope(mContext);
                    MortarScope childScope = myScope.requireChild(mLoginScreen);
                    Context loginContext = childScope.createContext(mContext);
                    view = Layouts.createView(loginContext, mLoginScreen);
                    break;
                default:
                    view = mInflater.inflate(R.layout.oobe_page1, container, false);
                    break;
            }
            // Tags the view with its layout index, not its position; the transformer branches on
            // this id.
            view.setId(i);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The last position holds the login page: 2 in the China build, 3 otherwise.
            if (position == (Applications.isForProductionChina()? 2 : 3)) {
                MortarScope myScope = Mortar.getScope(mContext);
                Context context = view.getContext();
                // Reads the child scope from the login view's own context before removing the
                // view, then destroys that scope so it does not outlive the page.
                MortarScope childScope = Mortar.getScope(context);
                container.removeView(view);
                myScope.destroyChild(childScope);
            } else {
                container.removeView(view);
            }
        }

        public void justLogin(int loginType) {
            // Sets the outer view's justLoginType from the code.
            justLoginType = ExternalType.get(loginType);
        }

        @Override
        public int getCount() {
            // One page fewer in the China build, matching the skipped index.
            return Applications.isForProductionChina() ? 3 : 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is the
            // match.
            return view == object;
        }


    }

    public void toLoginPage() {
        // Jumps to the last page, the same position that destroyItem treats as the login page.
        mViewPager.setCurrentItem(
                Applications.isForProductionChina() ? 2 : 3
            );
    }

    // Defines a parallax Page Transformer for the tour pages.
    private ViewPager.PageTransformer mPageTransformer = new ViewPager.PageTransformer() {
        // pos is the page's offset from the centre in page widths: 0 when centred, -1 one page to
        // the left, 1 one page to the right. Each element moves by a multiplier times pos times f
        // times width, so elements with higher multipliers drift faster.
        @Override
        public void transformPage(View view, float pos) {

            // 视差系数， 值越大，切换页效果越明显
            float f = 0.1f;
            float bgScale = 0.1f;
            int width = view.getWidth();

            // Pages other than the current one get half the parallax;
            // the current page also moves the background.
            if (view.getId() > mViewPager.getCurrentItem()) {
                f /= 2;
            } else if (view.getId() < mViewPager.getCurrentItem()) {
                f /= 2;
            } else {
                // Example: current item 1, pos -0.5 and width 1080 give p = 0.5 and a background
                // shift of 0.5 * 0.1 * 1080 = 54 pixels.
                float p = mViewPager.getCurrentItem() + pos;
                float a = p * bgScale * width;
                mLoginOobeBackground.setTranslationX(a);
            }

            // Branches on the layout index set in instantiateItem; each branch looks up that
            // page's own elements by id.
            if (view.getId() == 0) {
                ImageView animal = findView(view, R.id.oobe_1_animal_img);
                ImageView clock = findView(view, R.id.oobe_1_clock_img);
                ImageView main = findView(view, R.id.oobe_1_main_img);
                ImageView deco1 = findView(view, R.id.oobe_1_deco1_img);
                ImageView deco2 = findView(view, R.id.oobe_1_deco2_img);
                ImageView arrow = findView(view, R.id.oobe_1_arrow_img);
                TextView content = findView(view, R.id.oobe_1_content_text);
                TextView title = findView(view, R.id.oobe_1_title_text);
                // Example at width 1080 with pos 0.5 on the current page (f 0.1): deco1 moves 54
                // pixels and clock moves 6 * 0.5 * 0.1 * 1080 = 324 pixels.
                deco1.setTranslationX(1 * pos * f * width);
                deco2.setTranslationX(2 * pos * f * width);
                title.setTranslationX(3 * pos * f * width);
                content.setTranslationX(3 * pos * f * width);
                main.setTranslationX(4 * pos * f * width);
                animal.setTranslationX(5 * pos * f * width);
                arrow.setTranslationX(5 * pos * f * width);
                clock.setTranslationX(6 * pos * f * width);
            } else if (view.getId() == 1) {
                ImageView animal = findView(view, R.id.oobe_2_animal_img);
                ImageView animals = findView(view, R.id.oobe_2_animals_img);
                ImageView main = findView(view, R.id.oobe_2_main_img);
                ImageView deco1 = findView(view, R.id.oobe_2_deco1_img);
                ImageView deco2 = findView(view, R.id.oobe_2_deco2_img);
                ImageView arrow1 = findView(view, R.id.oobe_2_arrow1_img);
                ImageView arrow2 = findView(view, R.id.oobe_2_arrow2_img);
                TextView content = findView(view, R.id.oobe_2_content_text);
                TextView title = findView(view, R.id.oobe_2_title_text);
                deco1.setTranslationX(1 * pos * f * width);
                deco2.setTranslationX(2 * pos * f * width);
                content.setTranslationX(3 * pos * f * width);
                title.setTranslationX(3 * pos * f * width);
                main.setTranslationX(4 * pos * f * width);
                arrow1.setTranslationX(5 * pos * f * width);
                arrow2.setTranslationX(5 * pos * f * width);
                animals.setTranslationX(5 * pos * f * width);
                animal.setTranslationX(6 * pos * f * width);
            } else if (view.getId() == 2) {
                ImageView cloud1 = findView(view, R.id.oobe_3_cloud1_img);
                ImageView cloud2 = findView(view, R.id.oobe_3_cloud2_img);
                ImageView main = findView(view, R.id.oobe_3_main_img);
                ImageView deco1 = findView(view, R.id.oobe_3_deco1_img);
                ImageView deco2 = findView(view, R.id.oobe_3_deco2_img);
                ImageView arrow = findView(view, R.id.oobe_3_arrow_img);
                TextView content = findView(view, R.id.oobe_3_content_text);
                TextView title = findView(view, R.id.oobe_3_title_text);
                deco1.setTranslationX(1 * pos * f * width);
                deco2.setTranslationX(2 * pos * f * width);
                content.setTranslationX(3 * pos * f * width);
                title.setTranslationX(3 * pos * f * width);
                cloud1.setTranslationX(4 * pos * f * width);
                main.setTranslationX(5 * pos * f * width);
                arrow.setTranslationX(5 * pos * f * width);
                cloud2.setTranslationX(6 * pos * f * width);
            } else if (view.getId() == 3) {
                ImageView deco2_1 = findView(view, R.id.oobe_4_deco2_1_img);
                ImageView deco2_2 = findView(view, R.id.oobe_4_deco2_2_img);
                TextView nemoEntranceTitleText = findView(view, R.id.text_nemo_entance_title);
                TextView loginText = findView(view, R.id.text_login);
                if (Applications.isForProductionChina()) {
                    // In the China build, the login button text is replaced with the start text.
                    loginText.setText(R.string.login_start_text);
                }
                deco2_1.setTranslationX(2 * pos * f * width);
                deco2_2.setTranslationX(2 * pos * f * width);
                nemoEntranceTitleText.setTranslationX(3 * pos * f * width);
            }
        }


        // Unchecked cast to whatever type the caller assigns the result to; a wrongly declared
        // type fails at that assignment with a ClassCastException.
        @SuppressWarnings("unchecked")
        private <T extends View> T findView(View convertView, int resId){
            return (T) convertView.findViewById(resId);
        }
    };
}
