package com.google.android.libraries.places.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Places SDK's search fragment and Google's place search: a text field and the
 * cities whose name contains the typed text. The cities are the main cities of the machine's time
 * zone database (/usr/share/zoneinfo/zone1970.tab) with their coordinates; a tap on one hands it
 * to the listener.
 */
public class AutocompleteSupportFragment extends Fragment {

    private static final String ZONE_TAB = "/usr/share/zoneinfo/zone1970.tab";

    private PlaceSelectionListener listener;

    private final List<Place> matches = new ArrayList<>();

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<Place> places = readPlaces();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Opaque and clickable, so the screen below neither shows through nor gets the taps.
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        EditText query = new EditText(getContext());
        query.setHint("Search a city");
        query.setSingleLine(true);
        root.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ArrayAdapter<String> names = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getContext());
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPlaceSelected(matches.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field lists nothing; otherwise every city whose name contains the text.
                String text = s.toString().trim().toLowerCase(Locale.ROOT);
                matches.clear();
                names.clear();
                for (Place place : places) {
                    if (!text.isEmpty() && place.getName().toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(place);
                        names.add(place.getName());
                    }
                }
            }
        });
        query.requestFocus();
        return root;
    }

    /**
     * Lines are "codes TAB coordinates TAB zone id [TAB comment]"; the city is the zone id's last
     * part with '_' as space, e.g. America/New_York gives New York.
     */
    private static List<Place> readPlaces() {
        List<Place> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ZONE_TAB))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                String zone = fields[2];
                String city = zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' ');
                // The longitude starts at the second sign: +5215+02100 or -353048-0582706.
                String coordinates = fields[1];
                int split = Math.max(coordinates.lastIndexOf('+'), coordinates.lastIndexOf('-'));
                places.add(new Place(city, new LatLng(degrees(coordinates.substring(0, split), 2),
                        degrees(coordinates.substring(split), 3))));
            }
        } catch (IOException e) {
            // No time zone database: nothing to find.
        }
        return places;
    }

    /**
     * ±DDMM[SS] (or ±DDDMM[SS] for longitude, degreeDigits 3) as decimal degrees.
     */
    private static double degrees(String value, int degreeDigits) {
        String digits = value.substring(1);
        double result = Integer.parseInt(digits.substring(0, degreeDigits))
                + Integer.parseInt(digits.substring(degreeDigits, degreeDigits + 2)) / 60.0;
        if (digits.length() > degreeDigits + 2) {
            result += Integer.parseInt(digits.substring(degreeDigits + 2)) / 3600.0;
        }
        return value.charAt(0) == '-' ? -result : result;
    }
}
