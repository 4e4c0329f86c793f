/*
 * Backs a settings list that mixes two row kinds, chosen by each module's type id: an LED switch
 * row and an arrow row that opens further settings. Callers must supply the data list, the click
 * listener and the request object before rows are bound, because item counting and binding
 * dereference them. Binding the switch row stores its widget in a field and issues a fetch of the
 * lamp mode. showLedView later writes a state onto that stored widget, and user toggles send the
 * new lamp mode back through the same request object.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.FlyControlSettingModule;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;

import java.util.List;

public class FlyControlSettingAdvanceAdapter2 extends RecyclerView.Adapter<FlyControlSettingAdvanceAdapter2.ViewHolder> {

    /**
     * Row modules. Each module's type id is returned as its view type, and only ids 10 and 11 are
     * inflated and bound here.
     */
    private List<FlyControlSettingModule> data;
    private View.OnClickListener onAdvanceClickListener;
    private FlyControlSettingRequest flyControlSettingRequest;
    /**
     * Switch widget from the most recent bind of a type 10 row. It stays null until such a row is
     * bound, which showLedView checks for.
     */
    private IxtetoSlidingSwitch ledSwitch;

    @Override
    public FlyControlSettingAdvanceAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 10: LED switch row, 11: arrow row opening the advanced settings
        switch (viewType) {
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_switcher, parent, false);
                return new FlyControlSettingAdvanceAdapter2.ViewHolder(view);
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow, parent, false);
                view.setContentDescription("exp_view");

                return new FlyControlSettingAdvanceAdapter2.ViewHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final FlyControlSettingAdvanceAdapter2.ViewHolder holder, final int position) {
        // Re-reads the view type from the module at this position, the same value that chose the
        // layout in onCreateViewHolder.
        final int type = getItemViewType(position);
        switch (type) {
            case 10:
                ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title)).setText(data.get(position).getStrTitle());

                ledSwitch = holder.contentView.findViewById(R.id.tv_item_switcher_state);

                ledSwitch.setContentDescription("led_switch");

                ledSwitch.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
                    @Override
                    public void onCheckChanged(int id, boolean isOn, boolean isCodeChange) {
                        // Changes flagged as made from code are ignored, so only other toggles
                        // send a request: on maps to ALL_ON and off maps to BACK_ONLY.
                        if (!isCodeChange) {
                            if (isOn) {

                                flyControlSettingRequest.setLedPilotLamp(LedPilotLamp.ALL_ON);
                            } else {

                                flyControlSettingRequest.setLedPilotLamp(LedPilotLamp.BACK_ONLY);
                            }

                        }
                    }
                });

                // Each bind of the switch row asks for the current lamp mode. The switch itself is
                // updated only through showLedView.
                flyControlSettingRequest.fetchLedPilotLamp();

                break;
            case 11:
                ((TextView) holder.contentView.findViewById(R.id.tv_item_arrow_title)).setText(data.get(position).getStrTitle());
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards to the listener given to setOnAdvanceClickListener, which must
                        // be set before the row is tapped.
                        onAdvanceClickListener.onClick(v);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getTypeId();
    }

    public void setData(List<FlyControlSettingModule> data) {
        this.data = data;
    }

    public void setOnAdvanceClickListener(View.OnClickListener onAdvanceClickListener) {
        this.onAdvanceClickListener = onAdvanceClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View contentView;

        public ViewHolder(View view) {
            super(view);
            this.contentView = view;
        }
    }

    public void setFlyControlSettingRequest(FlyControlSettingRequest flyControlSettingRequest) {
        this.flyControlSettingRequest = flyControlSettingRequest;

    }


    /**
     * Sets the stored switch on or off, and does nothing if no switch row has been bound yet.
     */
    public void showLedView(boolean isLedOpen) {


        if (ledSwitch != null) {

            ledSwitch.setState(isLedOpen);
        }
    }
}
