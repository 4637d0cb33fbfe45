/*
 * Fragment holding an address form with two modes, chosen by the "show_all_fields" argument. In
 * the CEP-only mode, the done action starts a CepSearchTask. In the full mode, the done action
 * validates the fields, builds a JSON body with the customer id and the address, and starts a
 * SaveAddressTask. An Address passed in the arguments pre-fills the fields in onActivityCreated,
 * which runs after onCreateView has bound the views. The static helpers take the fragment
 * explicitly and act on its views and state, for code that holds only a fragment reference.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.helper.States;
import br.com.quaveren.tokecompre.util2.TextMaskUtils;
import br.com.quaveren.tokecompre.animation.VisibilityAnimations;
import br.com.quaveren.tokecompre.validation.FieldValidator;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.ListFiliaisActivity;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends Fragment {

    static final String TAG = AddressFragment.class.getSimpleName();

    /**
     * Filled from the fields on each valid save and then serialised. It is separate from
     * `address`, which only pre-fills the form.
     */
    Address formAddress = new Address();

    @BindView(R.id.ll_form_with_cep)
    LinearLayout linearLayoutFormWithCep;

    @BindView(R.id.ll_form_with_all_fields)
    LinearLayout linearLayoutFormAllFields;

    @BindView(R.id.ll_progressbar)
    LinearLayout linearLayoutProgress;

    @BindView(R.id.scroll_view_address)
    ScrollView scrollViewAdddress;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.edt_endereco)
    EditText edtEndereco;

    @BindView(R.id.edt_numero)
    EditText edtNumero;

    @BindView(R.id.edt_cep)
    EditText edtCep;

    @BindView(R.id.edt_complemento)
    EditText edtComplemento;

    @BindView(R.id.edt_bairro)
    EditText edtBairro;

    @BindView(R.id.edt_referencia)
    EditText edtReferencia;

    @BindView(R.id.edt_cidade)
    EditText edtCidade;

    @BindView(R.id.edt_estado)
    EditText edtEstado;

    /**
     * Set when a save starts. While it is non-null, saveAddress starts no new task, so it must be
     * cleared through clearSaveTask before another save can run.
     */
    SaveAddressTask saveTask = null;

    /**
     * Optional address from the arguments, used only to pre-fill the form.
     */
    private Address address;

    /**
     * Stays false when there are no arguments, which gives the CEP-only form.
     */
    private boolean showAllFields = false;

    static void showStatesDialog(final AddressFragment fragment) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // Lists the entries of States.list(). The selection and the dismissal go to listeners that
        // hold this fragment.
        builder.setItems(States.list(), new StateSelectedListener(fragment));
        builder.setOnDismissListener(new StateDialogDismissListener(fragment));
        builder.create().show();
    }

    static void showError(final AddressFragment fragment, final String message) {
        // Hides the progress overlay first, so the form is shown again with the message. The
        // Snackbar is shown only if the fragment still has a view.
        fragment.hideProgress();
        if (fragment.getView() != null) {
            Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_LONG).show();
        }
    }

    static void showProgress(final AddressFragment fragment) {
        // Shows the progress overlay and animates the form out; hideProgress reverses these steps.
        fragment.linearLayoutProgress.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        VisibilityAnimations.hide(fragment.scrollViewAdddress);
    }

    static void onAddressSaved(final AddressFragment fragment) {
        // After a save, shows a toast, notifies the application and prepares the branch list.
        // NEW_TASK | CLEAR_TASK then starts ListFiliaisActivity on a cleared task, so Back cannot
        // return to this form.
        fragment.showToast(fragment.getResources().getString(R.string.message_address_saved));
        QProRetailApplication.getInstance().onAddressSaved();
        QProRetailApplication.getInstance().prepareBranchList();
        final Intent intent = new Intent(fragment.getActivity(), ListFiliaisActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
        ActivityTransitions.slideBackward(fragment.getActivity());
    }

    static SaveAddressTask clearSaveTask(final AddressFragment fragment) {
        // Always returns null. Clearing saveTask lets saveAddress start a new save again.
        fragment.saveTask = null;
        return null;
    }

    public static AddressFragment newInstance(final Boolean showAllFields) {
        final AddressFragment fragment = new AddressFragment();
        final Bundle bundle = new Bundle();
        // The Boolean is unboxed here, so passing null throws NullPointerException. The keys must
        // match the ones onCreate reads.
        bundle.putBoolean("show_all_fields", showAllFields);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AddressFragment newInstance(final Address address, final Boolean showAllFields) {
        final AddressFragment fragment = new AddressFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("address", address);
        bundle.putBoolean("show_all_fields", showAllFields);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance. A fragment constructed directly keeps the defaults: no
        // pre-fill and the CEP-only form.
        if (getArguments() != null) {
            address = getArguments().getParcelable("address");
            showAllFields = getArguments().getBoolean("show_all_fields");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);
        // In full mode the full form is shown; otherwise the full form is hidden and the CEP form
        // is shown.
        if (showAllFields) {
            linearLayoutFormAllFields.setVisibility(View.VISIBLE);
        } else {
            linearLayoutFormAllFields.setVisibility(View.GONE);
            linearLayoutFormWithCep.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Reports the screen name to analytics before super.onResume.
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Formulário de endereço", null);
        super.onResume();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Applies the #####-### mask to the CEP input.
        TextWatcher maskWatcher = TextMaskUtils.createMaskWatcher("#####-###", edtCep);
        edtCep.addTextChangedListener(maskWatcher);
        edtEstado.setOnFocusChangeListener(new StateFocusListener(this));
        edtEstado.setOnClickListener(new StateClickListener(this));
        edtCidade.setOnEditorActionListener(new CityEditorActionListener(this));
        edtCep.setOnEditorActionListener(new CepEditorActionListener(this));

        // Pre-fills only the fields that a CEP lookup can supply. Number, complement and reference
        // stay empty, and focus moves to the number field as the next one to type.
        if (address != null) {
            edtCep.setText(address.getZipcode());
            edtEndereco.setText(address.getStreet());
            edtBairro.setText(address.getNeighborhood());
            edtEstado.setText(address.getState());
            edtCidade.setText(address.getCity());
            edtNumero.requestFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears the host's items first, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.fragment_address, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean rc = false;
        switch (item.getItemId()) {
            case R.id.done:
                // Done saves in full mode and searches the CEP otherwise, and the item is
                // consumed. Other items fall through to super.
                if (showAllFields) {
                    saveAddress();
                } else {
                    searchCep();
                }
                rc = true;
                break;
            default:
                break;
        }
        if (!rc) {
            rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }

    final void searchCep() {
        // The lookup receives the field's text as shown, including the mask's hyphen.
        boolean valid = FieldValidator.validateRequired(edtCep,
                getString(R.string.message_field_required));
        if (valid) {
            final CepSearchTask cepTask = new CepSearchTask(this);
            cepTask.execute(edtCep.getText().toString());
        }
    }

    final void saveAddress() {
        // All validators run rather than stopping at the first failure, so every invalid field
        // shows its error at once. Complement, reference and CEP are not validated.
        boolean error = false;
        if (!FieldValidator.validateRequired(edtEndereco,
                getString(R.string.message_field_required))) {
            error = true;
        }
        if (!FieldValidator.validateNumber(edtNumero,
                getString(R.string.message_field_required))) {
            error = true;
        }
        if (!FieldValidator.validateRequired(edtBairro,
                getString(R.string.message_field_required))) {
            error = true;
        }
        if (!FieldValidator.validateRequired(edtEstado,
                getString(R.string.message_field_required))) {
            error = true;
        }
        if (!FieldValidator.validateRequired(edtCidade,
                getString(R.string.message_field_required))) {
            error = true;
        }
        if (!error) {
            formAddress.setStreet(edtEndereco.getText().toString());
            formAddress.setNeighborhood(edtBairro.getText().toString());
            // parseInt succeeds here because validateNumber has already parsed the same text to a
            // non-zero int.
            formAddress.setNumber(Integer.parseInt(edtNumero.getText().toString()));
            formAddress.setComplement(edtComplemento.getText().toString());
            formAddress.setReference(edtReferencia.getText().toString());
            formAddress.setState(edtEstado.getText().toString());
            formAddress.setCity(edtCidade.getText().toString());
            formAddress.setZipcode(edtCep.getText().toString());
            final JSONObject jsonObject = new JSONObject();
            final JSONObject addressObject = new JSONObject();
            // Produces {"customer_id": ..., "address": {...}}, with the state under
            // "sigla_estado". A JSONException is only printed, and the request still goes out with
            // whatever keys were set.
            try {
                addressObject.put("street", formAddress.getStreet());
                addressObject.put("neighborhood", formAddress.getNeighborhood());
                addressObject.put("number", formAddress.getNumber());
                addressObject.put("complement", formAddress.getComplement());
                addressObject.put("reference", formAddress.getReference());
                addressObject.put("zipcode", formAddress.getZipcode());
                addressObject.put("city", formAddress.getCity());
                addressObject.put("sigla_estado", formAddress.getState());
                jsonObject.put("customer_id", Customer.getInstance().getId());
                jsonObject.put("address", addressObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no network, a toast is shown and no task starts. If a save is already pending,
            // the tap is ignored without feedback.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (saveTask == null) {
                    saveTask = new SaveAddressTask(this);
                    saveTask.execute(jsonObject);
                }
            } else {
                showToast(getResources().getString(R.string.message_error_comunication));
            }
        } // if
    }

    private void showToast(final String info) {
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    final void hideProgress() {
        // Reverses showProgress: hides the overlay and animates the form back in.
        linearLayoutProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        VisibilityAnimations.show(scrollViewAdddress);
    }

}
