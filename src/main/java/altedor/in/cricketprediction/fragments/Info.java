/*
 * Presents the disclaimer text as a dialog: newInstance keeps the JSON under "ManPowerList", and
 * onCreateView parses it and reuses the disclaimer layout as the dialog's content.
 */
package altedor.in.cricketprediction.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import altedor.in.cricketprediction.R;

import org.json.JSONArray;

public class Info extends DialogFragment {
    TextView home_txt;
    private final int REQUEST_CODE =99;
    ArrayList<String> prodDetailsNewList=new ArrayList<>();

    public Info() {
    }

    public static Info newInstance(String disclaimerJson) {
        Info fragment = new Info();
        Bundle bundle = new Bundle();
        bundle.putString("ManPowerList", disclaimerJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is the one Disclaimer uses, so it must keep a text view with the id home_txt
        // for both fragments.
        View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);

        try {
            if(getArguments() != null) {

                home_txt = v.findViewById(R.id.home_txt);

                // Only the first entry of the "DESCLAIMER" array is shown; an unparsable string, a
                // missing key or a wrong type ends in the catch, leaving the view's default text.
                JSONArray disclaimerArray=new JSONArray(getArguments().getString("ManPowerList")).getJSONObject(0).getJSONArray("DESCLAIMER");
                home_txt.setText(disclaimerArray.getJSONObject(0).getString("Desclaimer"));


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return v;
    }



}
