/*
 * Runs the aircraft settings screen: a RecyclerView lists the setting modules, the container on
 * the right shows the chosen module's fragment, and the title shows the module's name. Views are
 * bound in onCreate, but the list is built on the first onResume, because its contents depend on
 * the RC matching state held by mRequestManager. The presenter pushes beginnerMode and
 * distanceLimitMode through setters, and those values feed the flight-controller page when it is
 * opened from the list. Nested pages show a back icon, and the back icon or the back key returns
 * through backToOutFragment.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.adpater.AircraftSettingItemAdapter;
import com.ixteto.modelb.view.aircraft.engine.SettingModule;
import com.ixteto.modelb.view.aircraft.engine.SettingModuleType;
import com.ixteto.modelb.view.aircraft.fragment.SelfCheckingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.BatterySettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.DspSettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.FlyControlSettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.GeneralSettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.GimbalSettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.RCSettingFragment;
import com.ixteto.modelb.view.aircraft.fragment.setting.VisualSettingFragment;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseActivity;

import java.util.ArrayList;

/**
 * 飞行器设置
 */
public class AircraftSettingActivity extends AircraftSettingBaseActivity<AircraftSettingPresenter.AircraftTotalSettingRequest> implements AircraftSettingPresenter.AircraftTotalSettingUi {
    @BindView(R.id.iv_setting_close)
    View setting_close;
    @BindView(R.id.setting_item_list)
    RecyclerView setting_item_list;
    @BindView(R.id.tv_aircraft_settings_title)
    TextView tvTitle;
    @BindView(R.id.rel_setting_container)
    RelativeLayout relContainer;
    @BindView(R.id.iv_second_view_back)
    ImageView ivBack;
    /**
     * Holds the module list. Its item count (3 in slaver mode, 8 otherwise) is what
     * receiveNotification compares with the current matching state.
     */
    private AircraftSettingItemAdapter adapter;
    /**
     * The fragment last given to replaceFragment; back handling casts it to decide which page
     * steps back.
     */
    private Fragment currentFragment;
    /**
     * The selected module's title, restored when a nested page is left.
     */
    private String titleName;
    private Unbinder unbinder;
    /**
     * Stays false until the presenter calls setBeginnerMode, and is read only when the
     * flight-controller item is clicked.
     */
    private boolean beginnerMode;
    /**
     * Starts as true until setDistanceLimitMode runs; like beginnerMode, only the click path
     * passes it on.
     */
    private boolean distanceLimitMode = true;
    /**
     * Makes initView run on the first onResume only, so later resumes keep the list and the page.
     */
    private boolean isInited;
    /**
     * The module shown now; a click on the same module again is ignored.
     */
    private SettingModuleType currentModuleType = SettingModuleType.AircraftStatus;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_setting);
        // The views must be bound before setListener attaches click handlers to them.
        unbinder = ButterKnife.bind(this);
        setListener();

    }

    /**
     * Builds the list in a fixed order. Outside slaver mode the indices are 0 status, 1 flight
     * controller, 2 visual navigation, 3 DSP, 4 remote controller, 5 battery, 6 gimbal, 7 general.
     * In slaver mode with all devices matching they are 0 status, 1 remote controller, 2 general.
     */
    private void initView() {
        ArrayList<SettingModule> itemTitles = new ArrayList<>();
        itemTitles.add(new SettingModule(SettingModuleType.AircraftStatus, getString(R.string.aircraft_setting_title_status)));
        if (!mRequestManager.getRCMatchingState().isSlaverDeviceAndAllDeviceMatching()) {
            itemTitles.add(new SettingModule(SettingModuleType.FlightController, getString(R.string.aircraft_setting_title_flycontrol)));
            itemTitles.add(new SettingModule(SettingModuleType.VisualNavigation, getString(R.string.aircraft_setting_title_remote_visual_navigation)));
            itemTitles.add(new SettingModule(SettingModuleType.DSP, getString(R.string.aircraft_setting_title_image_transmission)));
        }
        itemTitles.add(new SettingModule(SettingModuleType.RemoteController, getString(R.string.aircraft_setting_title_remote_controller)));
        if (!mRequestManager.getRCMatchingState().isSlaverDeviceAndAllDeviceMatching()) {
            itemTitles.add(new SettingModule(SettingModuleType.AircraftBattery, getString(R.string.aircraft_setting_title_aircraft_battery)));
            itemTitles.add(new SettingModule(SettingModuleType.Gimbal, getString(R.string.aircraft_setting_title_gimbal)));
        }
        itemTitles.add(new SettingModule(SettingModuleType.General, getString(R.string.aircraft_setting_title_general)));

        setting_item_list.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        setting_item_list.addItemDecoration(new ListItemDecoration(this, 1));
        // The entrance index must lie within the list: get throws for a negative value or for one
        // past the end, such as 5 when only three items are listed.
        int indexPosition = getIntent().getIntExtra("setting_entrance", 0);
        // Only the status and flight-controller items have a first page here. Another item at the
        // entrance (the remote controller at index 1 in slaver mode) opens the status item, so
        // title, list and page agree.
        if (itemTitles.get(indexPosition).type != SettingModuleType.FlightController) {
            indexPosition = 0;
        }
        // Sets the title and stores it in titleName in one step.
        tvTitle.setText(titleName = itemTitles.get(indexPosition).name);
        setting_item_list.setAdapter(adapter = new AircraftSettingItemAdapter(itemTitles, indexPosition));
        setting_item_list.smoothScrollToPosition(indexPosition);
        // Only an entrance whose item is the flight controller (index 1 outside slaver mode) opens
        // the flight-controller page. Every other entrance opens SelfCheckingFragment with
        // currentModuleType AircraftStatus.
        switch (itemTitles.get(indexPosition).type) {
            case AircraftStatus:
            default:
                currentModuleType = SettingModuleType.AircraftStatus;
                currentFragment = new SelfCheckingFragment();
                break;
            case FlightController:
                currentModuleType = SettingModuleType.FlightController;
                {
                    Bundle bundle = new Bundle();
                    // The entrance path reads beginner mode from the intent extra, with true as
                    // the default, and passes no distanceLimitMode argument. The click path below
                    // uses the fields set by the presenter instead.
                    bundle.putBoolean("beginnerMode", getIntent().getBooleanExtra("beginner_mode", true));
                    currentFragment = new FlyControlSettingFragment();
                    currentFragment.setArguments(bundle);
                }
                break;
        }

        replaceFragment(currentFragment);
        OverScrollDecoratorHelper.setUpOverScroll(setting_item_list, 0);
        ((AircraftSettingItemAdapter) setting_item_list.getAdapter()).setOnItemClickListener(new AircraftSettingItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(SettingModule item) {
                // A click on the module already shown does nothing, so its page and any nested
                // page stay as they are.
                if (!currentModuleType.equals(item.type)) {
                    currentModuleType = item.type;
                    titleName = item.name;
                    tvTitle.setText(titleName);
                    // A newly opened module starts at its top page, so the back icon is hidden.
                    ivBack.setVisibility(View.GONE);
                    switch (item.type) {
                        case AircraftStatus:
                            replaceFragment(new SelfCheckingFragment());
                            break;
                        case FlightController: {
                            FlyControlSettingFragment flyControlSettingFragment = new FlyControlSettingFragment();
                            Bundle bundle = new Bundle();
                            // Passes the latest values set by the presenter, which are false and
                            // true before any update arrives.
                            bundle.putBoolean("beginnerMode", beginnerMode);
                            bundle.putBoolean("distanceLimitMode", distanceLimitMode);
                            flyControlSettingFragment.setArguments(bundle);
                            replaceFragment(flyControlSettingFragment);
                            break;
                        }
                        case VisualNavigation:
                            replaceFragment(new VisualSettingFragment());
                            break;
                        case RemoteController:
                            replaceFragment(new RCSettingFragment());
                            break;
                        case DSP:
                            replaceFragment(new DspSettingFragment());
                            break;
                        case AircraftBattery:
                            replaceFragment(new BatterySettingFragment());
                            break;
                        case Gimbal:
                            replaceFragment(new GimbalSettingFragment());
                            break;
                        case General:
                            replaceFragment(new GeneralSettingFragment());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Records the fragment before committing, so back handling sees it at once. commit throws
     * IllegalStateException if the activity state is already saved, and nothing is added to the
     * back stack, so the back key never returns to an earlier module.
     */
    private void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.rel_setting_container, fragment)
                .commit();
    }

    private void setListener() {
        setting_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen even when a nested page is open.
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToOutFragment();
            }
        });
    }

    /**
     * Restores the module title and hides the icon, then asks the current fragment to leave its
     * nested page. Only the fragment classes listed are asked; for any other current fragment,
     * only the title and the icon change.
     */
    public void backToOutFragment() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(titleName);
        if (currentFragment instanceof GeneralSettingFragment) {
            ((GeneralSettingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof RCSettingFragment) {
            ((RCSettingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof BatterySettingFragment) {
            ((BatterySettingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof FlyControlSettingFragment) {
            ((FlyControlSettingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof SelfCheckingFragment) {
            ((SelfCheckingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof VisualSettingFragment) {
            ((VisualSettingFragment) currentFragment).backToFragment();
        } else if (currentFragment instanceof GimbalSettingFragment) {
            ((GimbalSettingFragment) currentFragment).backToFragment();
        }
    }

    /**
     * Shows the back icon and the given title resource, while titleName keeps the module title for
     * backToOutFragment to restore.
     */
    public void setBackIconVisibility(int titleID) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(titleID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, but the list is built only on the first one, after
        // onCreate has bound the views.
        mRequestManager.fetchAllSettingData();
        if (!isInited) {
            isInited = true;
            initView();
        }
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object object) {
        switch (notificationType) {
            case RC_MATCHING_STATE_CHANGED:
                // Closes the screen when the matching state no longer fits the list that was
                // built. For example, a list built in slaver mode has 3 items; if the state turns
                // non-slaver, 3 < 4 holds and the activity finishes. A full list of 8 closes in
                // the same way when slaver matching begins.
                if (mRequestManager.getRCMatchingState().isSlaverDeviceAndAllDeviceMatching() && adapter.getItemCount() > 3
                        || !mRequestManager.getRCMatchingState().isSlaverDeviceAndAllDeviceMatching() && adapter.getItemCount() < 4) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The RC page is told about the back key first, whatever happens next.
        if (currentFragment instanceof RCSettingFragment) {
            ((RCSettingFragment) currentFragment).onBackPressed();
        }
        // isShown is true only when the back icon and all its ancestors are visible, that is, when
        // a nested page is open; otherwise the default back finishes the activity.
        if (ivBack.isShown()) {
            backToOutFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreate.
        unbinder.unbind();
    }

    @Override
    public void setBeginnerMode(boolean beginnerMode) {
        this.beginnerMode = beginnerMode;
    }

    @Override
    public void setDistanceLimitMode(boolean limitMode) {
        this.distanceLimitMode = limitMode;
    }

    @Override
    public void showSettingToast(String text) {
        SettingToast.show(text, this);
    }

    @Override
    public void connect(IxtetoProductType type) {
        // Any product connection closes the settings screen.
        finish();
    }

    @Override
    public void disconnect() {
        // do nothing
    }
}
