// Stand-in for the Oceanpayment card.io scanner: a scanned card.
package io.card.oceanPayment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class CreditCard implements Parcelable {
    public final String cardNumber;
    public final int expiryMonth, expiryYear;

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear) {
        this.cardNumber = cardNumber; this.expiryMonth = expiryMonth; this.expiryYear = expiryYear;
    }

    /** The digits in groups of four. */
    public String getFormattedCardNumber() {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        // Every number is grouped by four, while card.io groups by card type. So a 15-digit number
        // reads 4-4-4-3 here, for example "1234 5678 9012 345".
        return digits.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /** A real month that has not ended yet. */
    public boolean isExpiryValid() {
        if (expiryMonth < 1 || expiryMonth > 12) return false;
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        return expiryYear > year || (expiryYear == year && expiryMonth >= month);
    }

    @Override
    public String toString() { return "CreditCard{" + getFormattedCardNumber() + ", " + expiryMonth + "/" + expiryYear + "}"; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(cardNumber); out.writeInt(expiryMonth); out.writeInt(expiryYear); }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) { return new CreditCard(in.readString(), in.readInt(), in.readInt()); }

        @Override
        public CreditCard[] newArray(int size) { return new CreditCard[size]; }
    };
}
