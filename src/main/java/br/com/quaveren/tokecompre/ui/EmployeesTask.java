/*
 * Fetches the employees of a merchant over HTTP in the background, then on the main thread parses
 * them and replaces the employee list on the shared Merchant instance. Each employee gets an id, a
 * name and the ids of the complements it offers.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.AsyncTask;

import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.model.Employee;
import br.com.quaveren.tokecompre.model.Merchant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the merchant's employees and stores them on the Merchant.
 */
public final class EmployeesTask extends AsyncTask<String, Void, JSONObject> {
	final QProDeliveryFragmentActivity activity;
	
	public EmployeesTask(final QProDeliveryFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final JSONObject doInBackground(String... params) {
		// params[0] is the merchant id placed in the request query.
		return fetchEmployees(params);
	}
	
	@Override
	protected final void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		
		// setEmployees runs only after the whole array is read, so any failure while parsing
		// leaves the Merchant's employee list as it was.
		try {
			Merchant merchant = Merchant.getInstance();
			List<Employee> employees = new ArrayList<Employee>();
			
			JSONArray array = result.getJSONArray("employees");
			
			for (int i = 0; i < array.length(); i++) {
			    final Employee employee = new Employee();
				final JSONObject employee_json = array.getJSONObject(i);
				
				// The raw value is cast to Integer, so the id must arrive as a JSON integer; any
				// other type throws ClassCastException, which the general catch handles.
				employee.setId((Integer) employee_json.get("id"));
				employee.setName(employee_json.getString("name"));
				
				final JSONArray offered_complements = employee_json.getJSONArray("offered_complements");
				final List<Integer> offeredComplementsId = new ArrayList<Integer>();
				
				for (int j = 0; j < offered_complements.length(); j++) {
					offeredComplementsId.add(offered_complements.getInt(j));
			    }
				
				employee.setComplementsId(offeredComplementsId);
				// contains relies on Employee's equals, so employees equal by that test are kept
				// once, the first one read winning.
				if (!employees.contains(employee)) {
					employees.add(employee);
                }
			}
			
			merchant.setEmployees(employees);
		} catch (JSONException e) {
			e.printStackTrace();

			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static JSONObject fetchEmployees(String... params) {
		final String REQUEST_URL = "http://delivery-api.example/";

		// The merchant id is appended to the query exactly as given.
		final String REQUEST_PATH = REQUEST_URL + "api/merchants/employees.json?merchant_id=" + params[0];
		JSONObject employees = null;

		try {
			// An IOException is logged and leaves the result null.
			employees = JsonHttpClient.postForJson(REQUEST_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return employees;
	}
}
