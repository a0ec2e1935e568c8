// Stand-in for the Oceanpayment card.io scanner: scanning needs a camera, which is not here, so the screen closes at once as cancelled and the card is typed in instead.
package io.card.oceanPayment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
