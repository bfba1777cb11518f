/*
 * Shows one disclaimer text taken from a JSON string in the fragment arguments: newInstance stores
 * the string, and onCreateView parses it and puts the first disclaimer entry into the layout's
 * text view.
 */
package altedor.in.cricketprediction.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import altedor.in.cricketprediction.R;

import org.json.JSONArray;

public class Disclaimer extends Fragment {
    TextView home_txt;
    private final int REQUEST_CODE =99;
    ArrayList<String> prodDetailsNewList=new ArrayList<>();

    public Disclaimer() {
    }

    public static Disclaimer newInstance(String disclaimerJson) {
        Disclaimer fragment = new Disclaimer();
        Bundle bundle = new Bundle();
        // onCreateView reads the JSON back under this same "ManPowerList" key.
        bundle.putString("ManPowerList", disclaimerJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_disclaimer, container, false);

        try {
            if(getArguments() != null) {

                home_txt = v.findViewById(R.id.home_txt);

                // The first outer object must hold a "DESCLAIMER" array whose first object has a
                // "Desclaimer" string; getJSONArray and getString throw otherwise, and the catch
                // leaves the layout's default text.
                JSONArray disclaimerArray=new JSONArray(getArguments().getString("ManPowerList")).getJSONObject(0).getJSONArray("DESCLAIMER");
                home_txt.setText(disclaimerArray.getJSONObject(0).getString("Desclaimer"));


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return v;
    }



}
