/*
 * Lists exception types, each with an on/off check box, and sends each user change to the server
 * through SetExceptionTypeClient. A toggle updates the model's IsON and token, then starts an
 * ExceptionToggleTask while a cancelable loading dialog is shown. Based on the task's result, the
 * new state is either kept with a toast, or IsON is flipped back and a failure is reported.
 * listenerEnabled is false while getView restores a stored state, so only user clicks reach the
 * server.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SetExceptionTypeClient;
import app.util.AppConstants;

import com.privovik.Model.ExceptionTypeListModel;
import com.privovik.aiday.R;

import java.util.List;
import java.util.concurrent.Executors;

public class ExceptionTypeAdapter extends BaseAdapter {
	public Context context = null;
	public List<ExceptionTypeListModel> items = null;
	/**
	 * Each task replaces this client in doInBackground, and onPostExecute reads the status code
	 * from whichever client was stored last.
	 */
	public SetExceptionTypeClient repository = null;
	public Boolean listenerEnabled = false;
	public ExceptionToggleTask toggleTask;
	/**
	 * Row of the latest user toggle, -1 before any toggle.
	 */
	public int selectedPosition = -1;
	public ProgressDialog progressDialog = null;
	public SharedPreferences prefs = null;

	public ExceptionTypeAdapter(Context _context,
			List<ExceptionTypeListModel> _items) {
		this.context = _context;
		this.items = _items;
		prefs = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		toggleTask = new ExceptionToggleTask();
		repository = new SetExceptionTypeClient();
		progressDialog = new ProgressDialog(_context);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(
				R.string.app_Loding));
		// Cancelling the dialog with the back key cancels the current task; a cancelled AsyncTask
		// runs onCancelled instead of onPostExecute.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				toggleTask.cancel(true);
			}
		});
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExceptionTypeViewHolder holder = null;
		if (convertView == null) {
			holder = new ExceptionTypeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exception_type_list_item_view, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.MessageName_TextView);
			holder.toggleBox = (CheckBox) convertView
					.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ExceptionTypeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).Exception);
		
		// a listener left on a recycled view must not send a request while the stored state is bound
		listenerEnabled = false;
		holder.toggleBox.setChecked(items.get(position).IsON);
		listenerEnabled = true;
		holder.toggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				
				if (listenerEnabled) {
					// Each task copies this index when it is created, so onPostExecute uses its own row.
					selectedPosition = position;
					
					// The model is updated before the request, so the task sends the new state,
					// and a failure has to flip it back.
					items.get(selectedPosition).IsON = arg1;

					// The current access token is read from preferences on every toggle and sent
					// inside the model.
					items.get(selectedPosition).Token = prefs.getString(
							"Access_Token", "");

					// A fresh task is created for each toggle because an AsyncTask runs only once;
					// each gets its own cached thread pool, so several toggles can be in flight at
					// once.
					toggleTask = new ExceptionToggleTask();

					toggleTask
							.executeOnExecutor(Executors.newCachedThreadPool(),items.get(selectedPosition)
									);

					progressDialog.show();
				}
				
				
			}
		});

		return convertView;
	}

	public static final class ExceptionTypeViewHolder {
		public TextView nameView;
		public CheckBox toggleBox;
	}

	/**
	 * Sends one model to the server, then on the main thread keeps or reverts its IsON and reports
	 * the outcome.
	 */
	public class ExceptionToggleTask extends
			AsyncTask<ExceptionTypeListModel, String, String> {
		private final int selectedPosition = ExceptionTypeAdapter.this.selectedPosition;

		@Override
		public String doInBackground(
				ExceptionTypeListModel... params) {
			repository = new SetExceptionTypeClient();
			return repository.fetchSetExceptionType(params[0]);
		}

		@Override
		public void onPostExecute(String result) {
			// The client result "NetworkError" marks a failed request; any other result is judged
			// by its parsed status code. For example, if row 2 is turned on and the code differs
			// from statusCodeDefault, IsON goes back to false and the failure toast is shown.
			if (!result.equals("NetworkError")) {
				if (repository.parseStatusCode() == AppConstants.statusCodeDefault) {
					Toast.makeText(
							context,
							items.get(selectedPosition).Exception
									+ context.getResources().getString(
											R.string.Messages_Open),
							Toast.LENGTH_SHORT).show();
				} else {

					items.get(selectedPosition).IsON = !items
							.get(selectedPosition).IsON;
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_OperationFailed),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				items.get(selectedPosition).IsON = !items
						.get(selectedPosition).IsON;
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}

			// The redraw shows the reverted state. The rebind runs with listenerEnabled false, so it
			// sends no new request.
			ExceptionTypeAdapter.this.notifyDataSetChanged();
			progressDialog.dismiss();
		}

	}
}
