/*
 * The employee fetch starts in onCreate, unless a recreate is requested. Its result fills two
 * lists in the same order: employees holds the person objects, and the adapter holds their full
 * names. Because of this shared order, a tapped row's position indexes straight into employees to
 * find the URI returned.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other employees of the signed-in user's medical business. Tapping one ends the
 * activity with RESULT_OK and the employee's URI as the result data.
 */
public class ChooseMedicalBusinessEmployeeActivity extends CyreNixActivity {

    private ListView listView;
    private View loadingOverlayView;

    /**
     * Kept index-aligned with listAdapter's rows; the click listener relies on position i naming
     * employees.get(i).
     */
    private final List<IPerson> employees = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_medicalbusiness_employee);
        initHeader((HeaderNewView) findViewById(R.id.header), R.string.title_activity_choose_medical_business_employee, null, null, true, null, false);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView = (ListView) findViewById(R.id.listview);
        // The "no employees" text is shown whenever the adapter has no rows, and that includes the
        // time before the fetch returns.
        listView.setEmptyView(findViewById(R.id.textview_no_employees_found));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().setData(employees.get(position).getURI()));
            finish();
        });
        loadingOverlayView = findViewById(R.id.loadingoverlay);

        // When a recreate is requested, the fetch is skipped and the list stays empty.
        if (isRecreateRequested()) {
            return;
        }

        // The signed-in user is left out of the list.
        loadingOverlayView.setVisibility(View.VISIBLE);
        subscribeHelperMainThread(
                medicalBusinessService.fetchEmployees(app.getAuthenticatedUserMedicalBusinessUri(), true),
                fetchedEmployees -> {
                    loadingOverlayView.setVisibility(View.GONE);
                    // Both lists are cleared before refilling, so a repeated result replaces the
                    // rows instead of adding duplicates, and the two lists stay the same length.
                    employees.clear();
                    employees.addAll(fetchedEmployees);
                    listAdapter.clear();
                    for (IPerson employee : employees) {
                        listAdapter.add(employee.getFullName());
                    }
                },
                throwable -> {
                    // On failure, the overlay is hidden and the list keeps whatever it held
                    // before.
                    loadingOverlayView.setVisibility(View.GONE);
                    openErrorDialog(Utils.getAPIClientExceptionMessage(throwable, this));
                });
    }
}
