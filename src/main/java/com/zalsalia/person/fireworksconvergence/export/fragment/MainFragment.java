/*
 * Shows the home screen with a slogan and three image buttons for products, brand publicity and
 * the cart. Button taps are forwarded to the host activity through MainFragmentInteraction.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;

public class MainFragment extends BaseFragment implements View.OnClickListener{

    private MainFragmentInteraction listener;
    private TextView tv_slogan; // slogan
    private String slogan;

    /**
     * The slogan goes into the arguments under the key "slogan" and is read back in onViewCreated.
     */
    public static MainFragment newInstance(String slogan){
        MainFragment f = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("slogan",slogan);
        f.setArguments(bundle);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main,container,false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById(R.id.iv_showProduct).setOnClickListener(this);
        findViewById(R.id.iv_brandPublicity).setOnClickListener(this);
        findViewById(R.id.iv_shopCar).setOnClickListener(this);
        tv_slogan = findViewById(R.id.tv_slogan);

        slogan = getArguments().getString("slogan");

        // A null or empty slogan falls back to the built-in string resource.
        if(TextUtils.isEmpty(slogan)){

            tv_slogan.setText(getResources().getString(R.string.slogan));
        }else{

            tv_slogan.setText(slogan);
        }
    }

    @Override
    public void onClick(View v) {

        // Taps do nothing when the host does not implement MainFragmentInteraction, or after
        // detach, because listener is then null.
        if(listener!=null){

            switch (v.getId()){
                case R.id.iv_brandPublicity:
                    listener.ToBrandPublicityFragment();
                    break;

                case R.id.iv_shopCar:
                    listener.ToShopCarFragment();
                    break;

                case R.id.iv_showProduct:
                    listener.ToProductListFragment();
                    break;
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is taken from the attaching context only when that context implements the
        // interface. Otherwise it stays null.
        if(context instanceof MainFragmentInteraction){

            listener = (MainFragmentInteraction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener drops the reference to the activity once the fragment is detached.
        listener = null;
    }

    /**
     * Implemented by the host to switch to the fragment behind each home button.
     */
    public interface MainFragmentInteraction{

        void ToProductListFragment();
        void ToBrandPublicityFragment();
        void ToShopCarFragment();
    }
}
