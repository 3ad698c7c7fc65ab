/*
 * Adds one button for each workout type that WorkOutTrainingType reports as a GPS workout,
 * labelled from the training_names array by the type's ordinal. A tap stores the type and requests
 * fine and coarse location. The result callback starts the GPS workout for the stored type only if
 * fine location was granted. The launcher is registered as a field initialiser because
 * registerForActivityResult must be called before the fragment is created.
 */
package com.dravelio.ring.home;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.health.workout.gps.GpsBaseMapWorkoutActivity;
import com.dravelio.ring.miunda.R;

/**
 * The activity tab: the GPS workout types; a tap asks for location access, then starts that
 * workout.
 */
public class ActivityTabFragment extends Fragment {
    /**
     * Carries the tapped type across the asynchronous permission request to the result callback.
     */
    private int chosenType;
    private final ActivityResultLauncher<String[]> locationPermission = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                // Boolean.TRUE.equals treats a missing entry (null) as not granted.
                if (Boolean.TRUE.equals(granted.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    startActivity(GpsBaseMapWorkoutActivity.createIntent(requireContext(), chosenType));
                }
            });

    public ActivityTabFragment() {
        super(R.layout.fragment_activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LinearLayout list = view.findViewById(R.id.ll_workout_types);
        String[] names = getResources().getStringArray(R.array.training_names);
        for (WorkOutTrainingType type : WorkOutTrainingType.values()) {
            if (WorkOutTrainingType.isGpsWorkOut(type.getValue())) {
                Button button = new Button(requireContext());
                // The names array is indexed by enum ordinal, not by type value, so its order must
                // follow the enum's declaration order.
                button.setText(names[type.ordinal()]);
                button.setOnClickListener(v -> {
                    chosenType = type.getValue();
                    locationPermission.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                });
                list.addView(button);
            }
        }
    }
}
