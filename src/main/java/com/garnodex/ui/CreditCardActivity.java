/*
 * Collects a card number, expiry month and year, security code and cardholder name, checks each
 * field as it loses focus or changes, and then submits a payment or card-signing request through
 * GarnoDexDoHttp. onCreate wires the views, the spinner adapters, the focus and selection
 * listeners, and a scan button that starts a card-scan activity; onActivityResult copies the scan
 * back into the fields. The accepted card types arrive as a comma-separated list of codes "1" to
 * "5" in the "supportCardTypes" extra, and a pay-methods request can replace that list. The list
 * drives both the row of type icons and card-number validation. On pay, checkParam stores the
 * values on the GarnoDex singleton, doHttpListener reads the reply, and sendResponse reports to
 * the registered listener and finishes the activity.
 */
package com.garnodex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnodex.GarnoDex;
import com.garnodex.GarnoDex.OceanErrorCode;
import com.garnodex.GarnoDex.GarnoDexListener;
import com.garnodex.GarnoDex.OceanReqType;
import com.garnodex.http.GarnoDexDoHttp;
import com.garnodex.http.GarnoDexDoHttp.DoHttpListener;
import com.garnodex.sdk.R;
import com.garnodex.util.UIUtil;

import io.card.oceanPayment.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardActivity extends Activity {
	private Spinner spinner_month;
	private Spinner spinner_year;
	private EditText card_no;
	private EditText secure_code;
	private EditText card_name;
	/**
	 * Kept as fields so onActivityResult can find the spinner positions of the scanned month and
	 * year strings.
	 */
	private ArrayAdapter<CharSequence> adapter_y;
    private ArrayAdapter<CharSequence> adapter_m;
    
    /**
     * Five icon slots. setupSupportedCardTypeImages fills them starting from cardTypeImage5.
     * updateCardTypeAfterCardNumberChanged shows only cardTypeImage5 once a number's type is
     * recognised.
     */
    private ImageView cardTypeImage1;
    private ImageView cardTypeImage2;
    private ImageView cardTypeImage3;
    private ImageView cardTypeImage4;
    private ImageView cardTypeImage5;
   
    /**
     * Each underline view pairs with the tip text below it, and updateInfoTip recolours both
     * together.
     */
    private View  card_no_line;
    private View  month_year_line;
    private View  cvv_line;
    private View  card_name_line;
    private TextView card_no_tip;
    private TextView year_month_tip;
    private TextView cvv_tip;
    private TextView card_name_tip;
    private TextView scanTipTextView;
    private TextView payNowTextView;
    
    /**
     * Set to "" in onCreate when the extra is missing, so the later split and contains calls
     * always get a string; doMethodsHttpListener may replace it.
     */
    private String supportCardTypes;
    private boolean needLoadSupportCardTypes = false;
    private ProgressDialog progressDialog;
    /**
     * Passed to startActivityForResult for the scan activity; onActivityResult identifies the scan
     * reply by its extra rather than by this code.
     */
    private int MY_SCAN_REQUEST_CODE = 100;
	
    /**
     * Card type codes, matched against the entries of supportCardTypes.
     */
    private static String CardTypeVisa =  "1";
    private static String CardTypeMaster = "2";
    private static String CardTypeJCB = "3";
    private static String CardTypeMeastro = "4";
    private static String CardTypeAE = "5";
    /**
     * Exactly 16 digits starting with 4, e.g. "4111111111111111"; a 13- or 19-digit number
     * starting with 4 does not match.
     */
    private static String visaRegex = "^4\\d{15}$";
	/**
	 * 16 digits in total: a four-digit prefix from 5100–5599 or 2221–2720, followed by 12 more
	 * digits.
	 */
	private static String masterRegex = "^(5[1-5][\\d]{2}|222[1-9]|22[3-9][\\d]|2[3-6][\\d]{2}|27[0-1][\\d]|2720)\\d{12}$";
	/**
	 * 16 digits in total: a prefix from 3528 to 3589, followed by 12 more digits.
	 */
	private static String jcbRegex = "^35(28|29|([3-8][\\d]))\\d{12}$";
	/**
	 * A prefix of 50, 56–59 or 60–69, followed by 10 to 17 digits, giving 12 to 19 digits in
	 * total.
	 */
	private static String meastroRegex = "^(50|(5[6-9])|(6[\\d]))\\d{10,17}$";
	/**
	 * 15 digits in total: 34 or 37, followed by 13 more digits.
	 */
	private static String aeRegex = "^3[47]\\d{13}$";
	
	/**
	 * Handles Pay and Sign replies. It first dismisses the progress dialog; the null check is
	 * needed because onPause, onStop or onDestroy may already have cleared the dialog. The data is
	 * expected to be a list of maps, and only its first entry is read.
	 */
	private GarnoDexDoHttp.DoHttpListener doHttpListener =  new  DoHttpListener(){

        @Override
        public void onFinish(OceanReqType reqType, Object data, String error) {
            if(progressDialog !=null &&  progressDialog.isShowing())
            	progressDialog.dismiss();
            if(data != null) {
            	List<Map<Object, Object>> PaymentList = (List<Map<Object, Object>>)data;
            	if(PaymentList.size() == 0) {
                    sendResponse(true, null, OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                    return;
            	}
                if(reqType.compareTo(OceanReqType.OceanReqTypePay) ==0 || reqType.compareTo(OceanReqType.OceanReqTypeSign) ==0 ) {
                    if(reqType.compareTo(OceanReqType.OceanReqTypePay) ==0){
                        // A missing, empty or "0" payment_status counts as a failed payment.
                        String payment_status = (String) PaymentList.get(0).get("payment_status");
                        boolean paymentFail = TextUtils.isEmpty(payment_status) || TextUtils.equals("0", payment_status);
                        // When retry is enabled, a failure keeps this screen open so the user can
                        // pay again. The message shown is payment_solutions if present, then
                        // payment_details, then a fixed timeout text.
                        if(GarnoDex.getInstance().isRetryPayWhenFail() &&  paymentFail){
                            String payment_details = (String) PaymentList.get(0).get("payment_solutions");
                            if(TextUtils.isEmpty(payment_details))
                            	payment_details = (String) PaymentList.get(0).get("payment_details");
                            if(TextUtils.isEmpty(payment_details))
                            	payment_details = "The connection has timed out, please try again.";
                            UIUtil.messageBox(CreditCardActivity.this, "", payment_details);
                            
                        } else {
                            if(paymentFail)
                                sendResponse(true, data, OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                            else
                                sendResponse(false, data, OceanErrorCode.OPErrorCodePaySuccess, "");
                        }
                    }
                     // For a Sign request, only a quickpay_status of "1" counts as success.
                     if(reqType.compareTo(OceanReqType.OceanReqTypeSign) ==0) {
                        Object quickpay_status = PaymentList.get(0).get("quickpay_status");
                        if ("1".equals(quickpay_status)) {
                            sendResponse(false, data, OceanErrorCode.OPErrorCodePaySuccess, "");
                        } else {
                            sendResponse(true, data, OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                        }
                    }

                } else {
                    // Any other request type reaching this listener is reported as an invalid
                    // response.
                    sendResponse(true, data, OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                }
            } else {
                sendResponse(true, data, OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
            }
        }

    };

    /**
     * Refreshes the accepted card types. Null data, other request types and empty lists are
     * ignored without any message. Only the "Credit Card" entry found by
     * MethodsActivity.containMethod is used, and a missing supportCardTypes value becomes "",
     * which hides every icon.
     */
    private GarnoDexDoHttp.DoHttpListener doMethodsHttpListener =  new  DoHttpListener(){
        @Override
        public void onFinish(OceanReqType reqType, Object data, String error) {
            if(data == null)
                return;
            if (reqType.compareTo(OceanReqType.OceanReqTypePayMethods) != 0) {
                return;
            }
            List<Map<String, Object>>  PaymentList = (List<Map<String, Object>>)data;
            if(PaymentList.size() == 0) {
               return;
            }
            Map<String, Object> creditCardDict =  MethodsActivity.containMethod(PaymentList, "Credit Card");
            if(creditCardDict !=  null) {
                String cardTypes =  (String) creditCardDict.get("supportCardTypes");
                if(cardTypes == null)
                    cardTypes = "";
                supportCardTypes = cardTypes;
                setupSupportedCardTypeImages();
            }
        }
    };
	
    /**
     * Builds the error map: "result" is the inverse of failed, and "errorCode" and "desc" are
     * added only on failure. The result code 26 is set and the activity finishes even when no
     * listener is registered, so every call ends this screen.
     */
    private void  sendResponse(boolean failed, Object  result, OceanErrorCode errCode,  String desc) {
        GarnoDexListener listener = GarnoDex.getInstance().getListener();
        if(listener != null)   {
        	Map<String, Object> err = new HashMap<String, Object>();
        	err.put("result", !failed);
        	if(failed) {
        		err.put("errorCode", errCode);
        		err.put("desc", desc);
        	}
        	listener.onResult(result,  failed, err);
        }
        setResult(26,  new Intent());
        finish();
    }
	
	 /**
	  * Shows the same confirmation as the back key.
	  */
	 public void cancelButtonClicked(View view) {
	        showCancelAlert();
	    }
	    
	/**
	 * Position 0 holds the "month" label, so positions 1–12 equal the month numbers.
	 * checkMonthYear and the spinner listeners treat position 0 as nothing chosen.
	 */
	protected ArrayList<CharSequence> generateMonth() {
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		list.add(getResString(R.string.month));
		list.add("01");
		list.add("02");
		list.add("03");
		list.add("04");
		list.add("05");
		list.add("06");
		list.add("07");
		list.add("08");
		list.add("09");
		list.add("10");
		list.add("11");
		list.add("12");
		return list;
	}
	/**
	 * A label at position 0, then 22 years from the current year Y through Y+21. Locale.US keeps
	 * the digits ASCII so yearAndMonthCheck can parse them with Integer.valueOf.
	 */
	protected ArrayList<CharSequence> generateYear() {
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		list.add(getResString(R.string.year));
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
		int year = calendar.get(Calendar.YEAR);
		for(int i=0;i<=21;i++) {
			list.add(String.format(Locale.US, "%d",year+i));
		}
		return list;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is never closed without the cancel
        // prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showCancelAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * YES reports a user cancel through sendResponse, which also finishes the activity. NO only
     * dismisses the dialog and leaves the form as it was.
     */
    private void showCancelAlert() {
        new AlertDialog.Builder(CreditCardActivity.this).setTitle("").setMessage(getResString(R.string.cancel_payment_alert))
                .setPositiveButton(getResString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sendResponse(true, null, OceanErrorCode.OPErrorCodeUserCancel, "GarnoDex UserCancel");
                    }
                }).setNegativeButton(getResString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //User press no.
                    }
                }).show();
    }
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payinfo);
        // -1 means no colour is configured, and the layout's default background is kept.
        int titleColor = GarnoDex.getInstance().getTitleBarColor();
        if(titleColor !=-1)
            findViewById(R.id.titleBarLayoutView).setBackgroundColor(titleColor);
        int payButtonColor = GarnoDex.getInstance().getPayButtonColor();
        if(payButtonColor !=-1)
            findViewById(R.id.payButtonLayoutView).setBackgroundColor(payButtonColor);
        scanTipTextView = (TextView) findViewById(R.id.scanTipTextView);
        scanTipTextView.setText(getResString(R.string.scan_your_card));
		Button actionBarLeftButton = (Button) findViewById(R.id.actionBarLeftButton);
		actionBarLeftButton.setText(getResString(R.string.CANCEL));
	    TextView acitonBarTitle =	(TextView) findViewById(R.id.actionBar_title);
	    acitonBarTitle.setText(getResString(R.string.PayCreditCard));
	    
	    TextView cardDetail = (TextView)findViewById(R.id.card_detail);
	    cardDetail.setText(getResString(R.string.card_detail));
	    card_no = (EditText)findViewById(R.id.card_no);
	    card_name = (EditText)findViewById(R.id.card_name);
	    secure_code = (EditText)findViewById(R.id.secure_code);
	    spinner_month = (Spinner)findViewById(R.id.spinner_month);
	    spinner_year = (Spinner)findViewById(R.id.spinner_year);
	   
	    cardTypeImage1 = (ImageView)findViewById(R.id.cardTypeImage1);
        cardTypeImage2 = (ImageView)findViewById(R.id.cardTypeImage2);
        cardTypeImage3 = (ImageView)findViewById(R.id.cardTypeImage3);
        cardTypeImage4 = (ImageView)findViewById(R.id.cardTypeImage4);
        cardTypeImage5 = (ImageView)findViewById(R.id.cardTypeImage5);
         
	    TextView secure_payment_tip = (TextView)findViewById(R.id.secure_payment_tip);
	    secure_payment_tip.setText(getResString(R.string.secure_payment_tip));
	     
	    card_name.setHint(getResString(R.string.name_on_card));
	    card_no.setHint(getResString(R.string.CardNumberHint));
	    secure_code.setHint(getResString(R.string.SecureCodeHint));
	    spinner_month.setPrompt(getResString(R.string.month));
	    spinner_year.setPrompt(getResString(R.string.year));
	     
	    card_no_line  = findViewById(R.id.card_no_line);
        card_no_tip = (TextView)findViewById(R.id.card_no_tip);
        month_year_line  = findViewById(R.id.month_year_line);
        year_month_tip = (TextView)findViewById(R.id.year_month_tip);
        cvv_line  = findViewById(R.id.cvv_line);
        cvv_tip = (TextView)findViewById(R.id.cvv_tip);
        card_name_line  = findViewById(R.id.card_name_line);
        card_name_tip = (TextView)findViewById(R.id.card_name_tip);
        payNowTextView = (TextView)findViewById(R.id.payNowTextView);
        payNowTextView.setText(getResString(R.string.PAYNOW));
        // A "pay_button_name" request value, when set, replaces the localised pay label.
        String payButtonName = GarnoDex.getInstance().getReqInfoValue("pay_button_name");
        if(payButtonName !=  null)
            payNowTextView.setText(payButtonName);
        // Gives the security code field the same font as the card number field.
        secure_code.setTypeface(card_no.getTypeface());
        Intent intent = getIntent();
        // Must be read before reloadSupportCardTypesIfNeed and setupSupportedCardTypeImages, since
        // both use supportCardTypes.
        supportCardTypes = intent.getStringExtra("supportCardTypes");
        needLoadSupportCardTypes = intent.getBooleanExtra("needLoadSupportCardTypes", false);

        if(supportCardTypes == null)
            supportCardTypes  = "";
       // The icons are drawn first from the intent value; doMethodsHttpListener redraws them when
       // the pay-methods reply arrives.
       reloadSupportCardTypesIfNeed();
        ArrayList<CharSequence>  list =  generateMonth();
        adapter_m = new ArrayAdapter<CharSequence>(this,R.layout.op_spinner_item,  list);
        list =  generateYear();
        adapter_y = new ArrayAdapter<CharSequence>(this,R.layout.op_spinner_item,  list);
        spinner_month.setAdapter(adapter_m);
        spinner_year.setAdapter(adapter_y);
        spinner_month.setVisibility(View.VISIBLE);
        spinner_year.setVisibility(View.VISIBLE);
        findViewById(R.id.payNowRelativeLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkParam shows every field error at once and stores the card values on
				// GarnoDex only when all checks pass; the request is sent only in that case. The
				// progress dialog is indeterminate and cannot be cancelled by the user.
				if(checkParam()) {
					progressDialog = ProgressDialog.show(CreditCardActivity.this, getResString(R.string.Loading),  getResString(R.string.Wait),true, false);
                    GarnoDexDoHttp httpRequest = new GarnoDexDoHttp(doHttpListener);
                    // A createQuickPay value of "1" selects a Sign request; any other value, or no
                    // value, selects Pay.
                    String createQuickPay = GarnoDex.getInstance().getReqInfoValue("createQuickPay");
                    if(createQuickPay != null) {
                        if(createQuickPay.equals("1"))
                          httpRequest.reqType = OceanReqType.OceanReqTypeSign;
                        else
                            httpRequest.reqType = OceanReqType.OceanReqTypePay;
                    } else {
                        httpRequest.reqType = OceanReqType.OceanReqTypePay;
                    }
                    httpRequest.doHttp(CreditCardActivity.this);
				}
			}
		});
        GarnoDex pay = GarnoDex.getInstance();
        String order_amount = pay.getReqInfoValue("order_amount");
        String order_currency = pay.getReqInfoValue("order_currency");

        findViewById(R.id.scanRelativeLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan activity is started by class name. It asks for the expiry but not the
                // CVV or postal code, uses en_US, and hides the manual-entry and confirmation
                // screens. The result comes back through onActivityResult.
                Intent scanIntent = new Intent();
                scanIntent.setClassName (getApplication (), "io.card.oceanPayment.CardIOActivity");
                scanIntent.putExtra("io.card.oceanPayment.requireExpiry", true);
                scanIntent.putExtra("io.card.oceanPayment.scanExpiry", true);
                scanIntent.putExtra("io.card.oceanPayment.requireCVV",false);
                scanIntent.putExtra("io.card.oceanPayment.requirePostalCode", false);
                scanIntent.putExtra("io.card.oceanPayment.languageOrLocale", "en_US");
                scanIntent.putExtra("io.card.oceanPayment.suppressManual", true);
                scanIntent.putExtra("io.card.oceanPayment.suppressConfirmation", true);
                scanIntent.putExtra("io.card.oceanPayment.useCardIOLogo", true);
                scanIntent.putExtra("io.card.oceanPayment.hideLogo", true);
                startActivityForResult (scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });
        // Shows the supported types before any number is typed.
        setupSupportedCardTypeImages();
        card_no.addTextChangedListener(cardFormatWatcher);
		// Gaining focus clears the number error and losing focus validates the number. In both
		// cases the icons are refreshed, so a recognised type shows alone and an unrecognised
		// number restores the full list.
		card_no.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					updateInfoTip(true, card_no_line, card_no_tip, "");
				} else {
					checkCardNo();
				}
				// refresh the card type icons for the current number
				updateCardTypeAfterCardNumberChanged();
			}
		});
		
		// The month is validated only once a year is chosen; otherwise the expiry error is
		// cleared. This way, picking the month first does not flag the empty year. The year
		// listener below mirrors this.
		spinner_month.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(spinner_year.getSelectedItemPosition()!=0) {
					checkMonthYear();
				} else {
					updateInfoTip(true, month_year_line, year_month_tip, "");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinner_year.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (spinner_month.getSelectedItemPosition() != 0) {
					checkMonthYear();
				} else {
					updateInfoTip(true, month_year_line, year_month_tip, "");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Validates against the current card digits, because the required CVV length depends on
		// the card prefix.
		secure_code.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					updateInfoTip(true, cvv_line, cvv_tip, "");
				} else {
					String strCardNo =  getCardNoDigits();
				    checkSecureCVV(strCardNo);
				    return;
				}
				
			}
		});
		
		card_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					updateInfoTip(true, card_name_line, card_name_tip, "");
				} else {
					checkCardName();
				}
				
			}
		});
	}
	
	/**
	 * Sends the pay-methods request only when the intent asked for it. The reply goes to
	 * doMethodsHttpListener.
	 */
	private  void reloadSupportCardTypesIfNeed() {
	     if(!needLoadSupportCardTypes)
             return;
         GarnoDexDoHttp httpRequest = new GarnoDexDoHttp(doMethodsHttpListener);
         httpRequest.reqType = OceanReqType.OceanReqTypePayMethods;
         httpRequest.doHttp(CreditCardActivity.this);
	}
	
	 /**
	  * Rewrites the field as digit groups of four and does nothing in right-to-left layouts.
	  * Example: 16 digits give loopc 4, and the remainder of 0 lowers it to 3, so spaces go in at
	  * indexes 4, 9 and 14: "4111 1111 1111 1111". With 10 digits, spaces go in at 4 and 9: "1234
	  * 5678 90".
	  */
	 private void reformatCardNumber() {
		 if(isRightToLeftLayout())
			 return;
        String cardNo = getCardNoDigits();
        StringBuilder builder = new StringBuilder(cardNo);
        int loopc = cardNo.length() / 4;
        loopc = (cardNo.length() % 4 == 0) ? loopc - 1 : loopc;
        for (int i = 0; i < loopc; i++) {
            builder.insert(((i + 1) * 4) + i, ' ');
        }
        // The watcher is detached around setText because setText fires onTextChanged, which would
        // call this method again without end. The cursor is then put at the end of the text.
        card_no.removeTextChangedListener(cardFormatWatcher);
        card_no.setText(builder.toString());
        card_no.setSelection(card_no.getText().length());
        card_no.addTextChangedListener(cardFormatWatcher);
    }
    
    private boolean isRightToLeftLayout() {
        return getResources().getBoolean(R.bool.is_right_to_left);
    }
	
	 @Override
	  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if ((data != null) && data.hasExtra ("io.card.oceanPayment.scanResult")) {
	      CreditCard scanResult = data.getParcelableExtra ("io.card.oceanPayment.scanResult");
	      Log.d("Credit Card", scanResult.toString ());
	      String strCardNo = scanResult.getFormattedCardNumber();
	      strCardNo =  strCardNo.replace(" ", "");
	      card_no.setText(strCardNo);
	      reformatCardNumber();
	      updateCardTypeAfterCardNumberChanged();
	      if(scanResult.isExpiryValid()) {
	    	  // The month is padded to two digits, e.g. 7 becomes "07", so it matches the month
	    	  // adapter entries. Setting both spinners fires their listeners, which validate the
	    	  // expiry.
	    	  String  month = String.format("%1$02d", scanResult.expiryMonth);
	    	  int  pos = adapter_m.getPosition(month);
	    	  spinner_month.setSelection(pos, true);
	    	  String  year =  String.format("%d",scanResult.expiryYear);
	    	  pos = adapter_y.getPosition(year);
	    	  spinner_year.setSelection(pos, true);
	      }
	    }
	}
	 
	/**
	 * Reformats after every edit. Because reformatCardNumber moves the cursor to the end, a change
	 * in the middle of the number also leaves the cursor at the end.
	 */
	private TextWatcher cardFormatWatcher = new  TextWatcher () {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			reformatCardNumber();
		}
		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s,int start, int count,int after) {
		}
		
	};
      
	/**
	 * Luhn checksum. Working from the rightmost digit, every second digit is doubled; (n % 10) + 1
	 * equals n - 9 for the doubled values 10–18. Example: "79927398713" has undoubled digits
	 * summing to 42 and doubled digits giving 2+7+6+4+9=28, for a total of 70, so it passes. Input
	 * must be digits only, as getCardNoDigits provides, and an empty string returns false.
	 */
	public static boolean luhnCheck(String cardNumber) {
        if (cardNumber.isEmpty() ) {
            return false;
        }
        int sum = 0;
        boolean alternate = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(cardNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }
		
	/**
	 * The card stays valid through the whole entered month, and Calendar.MONTH is zero-based,
	 * hence the +1. Example: when the current month is 6 of year Y, "Y"/"06" passes, "Y"/"05"
	 * fails and "Y+1"/"01" passes. Both strings must be numeric, which checkMonthYear ensures by
	 * skipping position 0.
	 */
	public boolean yearAndMonthCheck(String yearString, String monthString) {
		boolean  noExpired = false;
		int  enteredYear = Integer.valueOf(yearString);
		int  enteredMonth = Integer.valueOf(monthString);
		Calendar currentDate = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
		int system_year = currentDate.get(Calendar.YEAR);
		int system_month = currentDate.get(Calendar.MONTH) + 1;
		if(enteredYear > system_year)
			noExpired = true;
		else if (enteredYear == system_year) {
			if(enteredMonth >=  system_month)
			  noExpired = true;
		}
		return noExpired;
	}


	    /**
	     * Walks the code list backwards, so the last valid code lands in cardTypeImage5 and
	     * earlier ones fill toward cardTypeImage1. Unknown codes are skipped, and codes past the
	     * fifth shown are dropped. Unused slots become INVISIBLE and keep their space. Example:
	     * "1,2,9,5" gives image5=AE, image4=Master and image3=Visa, while image2 and image1 are
	     * hidden. An empty list splits to [""], which hides all five slots.
	     */
	    private void  setupSupportedCardTypeImages()  {
	        ImageView[]  images =  new ImageView[] {cardTypeImage5,cardTypeImage4,cardTypeImage3,cardTypeImage2,cardTypeImage1};
	        String[] spliteArray = supportCardTypes.split(",");
	        int  arrayIndex = 0;
	        for(int i=spliteArray.length-1;i>=0;i--) {
	            String cardType = spliteArray[i];
	            if(!isValidCardType(cardType) || arrayIndex >=5 ) {
	                continue;
	            }
	            ImageView image = images[arrayIndex];
	            image.setVisibility(View.VISIBLE);
	            int imageId = getCardImageResource(cardType);
	            image.setImageResource(imageId);
	            arrayIndex +=1;
	        }

	        for(int i=arrayIndex;i<5;i++) {
	            ImageView image = images[i];
	            image.setVisibility(View.INVISIBLE);
	        }
	    }

	    /**
	     * A recognised type is shown alone in the slot set aside for it. Otherwise, the full
	     * supported list is redrawn.
	     */
	    private void updateCardTypeAfterCardNumberChanged() {
	        String strCardNo = getCardNoDigits();
	        String inputCardType = detectCardTypeForCardNumber(strCardNo);
	        if(inputCardType !=  null)  {
	            cardTypeImage5.setVisibility(View.VISIBLE);
	            int imageId = getCardImageResource(inputCardType);
	            cardTypeImage5.setImageResource(imageId);
	            cardTypeImage4.setVisibility(View.INVISIBLE);
	            cardTypeImage3.setVisibility(View.INVISIBLE);
	            cardTypeImage2.setVisibility(View.INVISIBLE);
	            cardTypeImage1.setVisibility(View.INVISIBLE);
	        } else  {
	            setupSupportedCardTypeImages();
	        }
	    }

	    private boolean isValidCardType(String  cardType) {
	        return (cardType.equals(CardTypeVisa) ||
	                cardType.equals(CardTypeMaster) ||
	                cardType.equals(CardTypeMeastro) ||
	                cardType.equals(CardTypeJCB) ||
	                cardType.equals(CardTypeAE));
	    }

	    /**
	     * Any code other than codes 1–4 falls through to the AE image, including "5".
	     */
	    private int getCardImageResource(String cardType) {
	        int imageId = R.drawable.op_ae;
	        if(CardTypeVisa.equals(cardType))
	            imageId = R.drawable.op_visa;
	        else if(CardTypeMaster.equals(cardType))
	            imageId = R.drawable.op_mastercard;
	        else if(CardTypeJCB.equals(cardType))
	            imageId = R.drawable.op_jcb;
	        else if(CardTypeMeastro.equals(cardType))
	            imageId = R.drawable.op_maestro;
	        return imageId;
	    }

	    /**
	     * Tries Visa, Master, JCB, Maestro and AE in that order, each only when its code appears
	     * in supportCardTypes, and the first match wins. Example: for a 16-digit number starting
	     * with 51, the result is "2" if Master is supported. If only "4" is listed, the result is
	     * null, since the Maestro pattern does not accept 51.
	     */
	    private String detectCardTypeForCardNumber(String cardNumber) {
	        if(cardNumber.isEmpty())
	            return null;
	        String inputCardType = null;
	        String dstSupportCardTypes = supportCardTypes;
	        if(dstSupportCardTypes.contains(CardTypeVisa)) {
	            if(stringMatchRegex(cardNumber, visaRegex)) {
	                inputCardType = CardTypeVisa;
	            }
	        }
	        if(inputCardType ==  null) {
	            if(dstSupportCardTypes.contains(CardTypeMaster)) {
	                if(stringMatchRegex(cardNumber, masterRegex)) {
	                    inputCardType = CardTypeMaster;
	                }
	            }
	        }
	        if(inputCardType ==  null) {
	            if(dstSupportCardTypes.contains(CardTypeJCB)) {
	                if(stringMatchRegex(cardNumber, jcbRegex)) {
	                    inputCardType = CardTypeJCB;
	                }
	            }
	        }
	        if(inputCardType ==  null) {
	            if(dstSupportCardTypes.contains(CardTypeMeastro)) {
	                if(stringMatchRegex(cardNumber, meastroRegex)) {
	                    inputCardType = CardTypeMeastro;
	                }
	            }
	        }
	        if(inputCardType ==  null) {
	            if(dstSupportCardTypes.contains(CardTypeAE)) {
	                if(stringMatchRegex(cardNumber, aeRegex)) {
	                    inputCardType = CardTypeAE;
	                }
	            }
	        }
	        return inputCardType;
	    }

	    /**
	     * Valid only when the number matches a type that is both known and currently supported.
	     */
	    private boolean checkCardNumber(String cardNumber) {
	        String inputCardType = detectCardTypeForCardNumber(cardNumber);
	        boolean valid = (inputCardType != null);
	        return  valid;
	    }
	    /**
	     * A new Pattern is compiled on each call. Because every pattern here is anchored with ^
	     * and $, find() requires the whole input to match.
	     */
	    private boolean stringMatchRegex(String input, String regexString)
	    {
	        Pattern pattern = Pattern.compile(regexString);
	        Matcher matcher = pattern.matcher(input);
	        boolean match = matcher.find();
	        return match;
	    }
	    
	    /**
	     * When removeError is true, the line is reset to gray and the tip is hidden, and content
	     * is ignored. Otherwise, the line and tip turn the danger colour and the tip shows
	     * content.
	     */
	    private void  updateInfoTip(boolean removeError,  View  lineView, TextView  tipTextView, String  content) {
	    	 if(removeError) {
	    		 lineView.setBackgroundColor(getResources().getColor(R.color.op_flat_gray_dark));
	    		 tipTextView.setVisibility(View.INVISIBLE);
	    	 } else {
	    		 lineView.setBackgroundColor(getResources().getColor(R.color.op_dangerColor));
	    		 tipTextView.setTextColor(getResources().getColor(R.color.op_dangerColor));
	    		 tipTextView.setVisibility(View.VISIBLE);
	    		 tipTextView.setText(content);
	    	 }
	    }
	    
	    /**
	     * Drops spaces and every other non-digit character, so "4111 1111" becomes "41111111". The
	     * checks and the stored card_number always see plain digits.
	     */
	    private  String  getCardNoDigits() {
	    	 String strCardNo = card_no.getText().toString().trim();
		     strCardNo = strCardNo.replaceAll("[^\\d]", "");
		     return strCardNo;
	    }
	    
	    /**
	     * An empty number gets its own message. Otherwise, the number must pass both the Luhn
	     * check and a supported-type match, and either failure shows the same "incorrect" message.
	     */
	    private boolean checkCardNo() {
	        boolean valid = false;
	    	String strCardNo = getCardNoDigits();
	    	
	    	if(strCardNo.isEmpty())
	    	{
	    		updateInfoTip(false, card_no_line, card_no_tip, getResString(R.string.card_number_empty));
	    	} else {
                valid = luhnCheck(strCardNo) ;
                if(valid) {
                    valid = checkCardNumber(strCardNo);
                }
	    		updateInfoTip(valid, card_no_line, card_no_tip, getResString(R.string.card_number_incorrect));
	    	}
	    	return valid;
	    }
	    
	    /**
	     * Needs both spinners past their label position. When both are missing, the month message
	     * is the one shown.
	     */
	    private boolean  checkMonthYear() {
	    	int  month_index = spinner_month.getSelectedItemPosition();
	    	int  year_index = spinner_year.getSelectedItemPosition();
	    	boolean valid = false;
	    	if (month_index !=  0 && year_index != 0) {
	            String strYear = spinner_year.getSelectedItem().toString();
	            String strMonth = spinner_month.getSelectedItem().toString();
                valid = yearAndMonthCheck(strYear, strMonth);
                updateInfoTip(valid, month_year_line, year_month_tip, getResString(R.string.card_year_month_incorrect));

	    	} else {
                String errorString = (month_index == 0) ? getResString(R.string.card_month_empty) : getResString(R.string.card_year_empty);
	    		updateInfoTip(false, month_year_line, year_month_tip, errorString);
	    	}
            return valid;

	    }
	    
	    /**
	     * Numbers starting with 34 or 37 need a 4-character code and all others need 3; only the
	     * trimmed length is compared.
	     */
	    private  boolean checkSecureCVV(String strCardNo) {
	    	boolean valid = false;
	    	String cvv = secure_code.getText().toString().trim();
	    	if(cvv.isEmpty())
	    	{
	    		updateInfoTip(false, cvv_line, cvv_tip, getResString(R.string.card_security_code_empty));
	    		return valid;
	    	}
	    	int exceptedLength = 3;
	    	if(strCardNo.startsWith("34") || strCardNo.startsWith("37"))
	    		exceptedLength = 4;
	    	valid = (cvv.length() == exceptedLength);
            updateInfoTip(valid, cvv_line, cvv_tip, getResString(R.string.card_security_code_incorrect));
            return valid;
	    }
	    
	    /**
	     * Any name that is not blank after trimming passes.
	     */
	    private boolean  checkCardName() {
	    	String name = card_name.getText().toString().trim();
	    	boolean valid = !name.isEmpty();
            updateInfoTip(valid, card_name_line, card_name_tip, getResString(R.string.card_name_empty));
	    	return valid;
	    }
	    
	    /**
	     * All four checks run before the result is combined, so every invalid field shows its own
	     * tip in one pass. Values are stored on GarnoDex only when all of them pass. Month is
	     * stored as "01" to "12" and year as the four-digit text from the spinner.
	     */
	    private boolean checkParam() {
	    	boolean val = true;
	    	String strCardNo = getCardNoDigits();
	    	String strCVV = secure_code.getText().toString().trim();
	    	String strCardName = card_name.getText().toString().trim();
	    	
	    	boolean check1 = checkCardNo();
	    	boolean check2 = checkMonthYear();
	    	boolean check3 =  checkSecureCVV(strCardNo);	
	    	boolean check4 =  checkCardName();
	    	if(!(check1 && check2 && check3 && check4))
	    		val = false;
	    	else {
	    		GarnoDex oPay =	GarnoDex.getInstance();
	    		oPay.setReqInfoValue("card_number",strCardNo);
	    		oPay.setReqInfoValue("card_secureCode",strCVV);
	    		String strCardMonth = spinner_month.getSelectedItem().toString();
	            oPay.setReqInfoValue("card_month",strCardMonth);
	            String strCardYear = spinner_year.getSelectedItem().toString();
	            oPay.setReqInfoValue("card_year",strCardYear);
	            oPay.setReqInfoValue("card_name",strCardName);
	    	}
	    	
	    	return val;
	    }
	    
	    /**
	     * All visible text goes through LocalizeHelper with this activity, rather than through
	     * getString.
	     */
	    private String getResString(int resourceID) {
	        return LocalizeHelper.getStringByLocale(this, resourceID);
	    }
	@Override
    protected void onStop() {
		super.onStop();
		if(progressDialog !=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog =  null;
		}
		
	}
	@Override
    protected void onPause() {
		super.onPause();
		if(progressDialog !=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog =  null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog !=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog =  null;
		}
	}
}
