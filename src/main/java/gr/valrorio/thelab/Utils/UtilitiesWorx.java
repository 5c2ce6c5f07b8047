/*
 * Static helpers shared across the app. They cover fixed configuration such as backend base URLs,
 * a map point and a country code; status-styled alert dialogs and snackbars; a connectivity check;
 * date parsing and formatting with Greek weekday names; regex checks for email, password and phone
 * input; reading the bearer token and other strings from default shared preferences; and SHA-1
 * hashing. The two human-readable date helpers share static formatters, one of which a static
 * block sets to the CET time zone. Parsing helpers print failures and fall back to an empty
 * string, the current time or null instead of throwing.
 */
package gr.valrorio.thelab.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import gr.valrorio.thelab.BookingActivity;
import gr.valrorio.thelab.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilitiesWorx {

    static final String app_facebook_url = "https://www.facebook.com/examplepage/";

    static final String app_facebook_id = "YOUR_FACEBOOK_APP_ID";
    static final String app_instagram_url = "https://www.instagram.com/examplepage/";

    /**
     * The forecast URL below embeds the same coordinates, so a change to this point must be made
     * there too.
     */
    static final Double latarea = 38.959444;
    static final Double longarea = 20.754794;
    static final String countryCode = "30";
    public static final String apikey = "YOUR_API_KEY";

    /**
     * Base endpoints of the two API versions; each ends with a slash so a path can be appended
     * directly.
     */
    public static final String remoteURL =  "https://www.backend.example/api/api/";

    public static final String remoteURLv2 =  "https://www.backend.example/api/apiv2/";

    public static final String remoteWeatherURL =  "https://api.darksky.net/forecast/YOUR_DARKSKY_KEY/38.959444,20.754794?units=si";

    public static final String remoteUserURL =  "https://www.backend.example/Images/customers/";
    public static final String remoteServiceURL =  "https://www.backend.example/Images/Spotable/";
    public static final String remoteShopURL =  "https://www.backend.example/Images/companies/";
    public static final String remoteNeaURL =  "https://www.backend.example/Images/News/";


    /**
     * The icon follows st1: "Success", "Attention" and "Error" pick their alert drawables, and any
     * other value picks a transparent one. st1 must not be null because equals is called on it.
     * The dialog cannot be dismissed by back or an outside touch, only by OK.
     */
    public static void Alerting2(String title, String msg, Activity activity, String st1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setIcon((st1.equals("Success")) ? R.drawable.alert_success : ((st1.equals("Attention")) ? R.drawable.alert_attention : ((st1.equals("Error")) ? R.drawable.alert_error: R.drawable.transparent)))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("OK action");

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same non-cancelable OK dialog as Alerting2, but with no icon.
     */
    public static void Alerting(String title, String msg, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("OK action");

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * len is passed straight to Snackbar.make, so it takes the Snackbar length constants or a
     * duration in milliseconds. st1 chooses the background and leading icon for "Success",
     * "Error", "Attention" and "Info". Any other value keeps the default background with white
     * text, and a null st1 throws.
     */
    public static void snackEm(String msg, String st1,int len, View v, Activity activity){
        Snackbar snackbar = Snackbar.make(v,msg,len);
        View sbView = snackbar.getView();
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.itw_white));


        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        // Raised to twelve lines so longer messages are not cut at the default limit.
        textView.setMaxLines(12);

        textView.setTextColor(activity.getResources().getColor(R.color.itw_white));

        if(st1.equals("Success")) {
            sbView.setBackgroundColor(activity.getResources().getColor(R.color.itw_green2));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.snack_success, 0, 0, 0);
            textView.setCompoundDrawablePadding(10);
        }
        else if(st1.equals("Error")) {
            sbView.setBackgroundColor(activity.getResources().getColor(R.color.itw_red));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.snack_error, 0, 0, 0);
            textView.setCompoundDrawablePadding(10);
        }
        else if(st1.equals("Attention")) {
            sbView.setBackgroundColor(activity.getResources().getColor(R.color.itw_yellow));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.snack_attention, 0, 0, 0);
            textView.setCompoundDrawablePadding(10);
        }
        else if(st1.equals("Info")){
            sbView.setBackgroundColor(activity.getResources().getColor(R.color.itw_gray_disabled));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.snack_info, 0, 0, 0);
            textView.setCompoundDrawablePadding(10);
            // Info is the only style with a light gray background, so it switches the text set
            // white above to black.
            textView.setTextColor(activity.getResources().getColor(R.color.itw_black));
        }

        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        snackbar.show();
    }

    /**
     * True from API 19 upward.
     */
    public static boolean isKitKat(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the system service of act is queried. Returns true when any network of type WIFI or
     * MOBILE is connected; other types such as ethernet never count, so a device online only
     * through them reads as offline.
     */
    public static final boolean haveNetworkConnection(Activity act, Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        Boolean haveConnectedWifi = false;
        Boolean haveConnectedMobile = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        boolean x = haveConnectedWifi || haveConnectedMobile;

        return x;
    }

    /**
     * Parses str as year-month-day; if parsing fails the calendar keeps the current time, so
     * today's weekday is returned. Calendar numbers Sunday as 1 through Saturday as 7, and each
     * number is mapped here to a Greek day name.
     */
    public static String getDayOfWeek(String str) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();//obtain a calendar by getInstance()
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(dateFormat.parse(str));//set the calendar to sdf's date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String dayName = "";
        switch (dayOfWeek) {
            case 1:
                dayName = "Κυριακή";
                break;
            case 2:
                dayName = "Δευτέρα";
                break;
            case 3:
                dayName = "Τρίτη";
                break;
            case 4:
                dayName = "Τετάρτη";
                break;
            case 5:
                dayName = "Πέμπτη";
                break;
            case 6:
                dayName = "Παρασκευή";
                break;
            case 7:
                dayName = "Σάββατο";
                break;
        }
        return dayName;
    }

    /**
     * Rewrites a year-month-day string in day-month-year order; an unparsable input yields an
     * empty string. getDateFromString2 performs the reverse.
     */
    public static String getDateFromString(String postr) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        Date date ;
        String formatedDate = "";
        try {
            date = dateFormat.parse(postr);
            formatedDate = dateFormat2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatedDate;
    }

    /**
     * Formats the given date in day-month-year order in the device default time zone.
     */
    public static String getDateToString(Date now) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat2.format(now);
    }

    /**
     * Parses str with the given pattern. On failure it returns the current time, which callers
     * cannot tell apart from a successful parse.
     */
    public static Date getDateStringToDate(String str, String pattern) {
        Date now = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date ;


        try {
            date = dateFormat.parse(str);

            return date;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return now;
    }

    /**
     * Parses str with mask and re-formats it with mask2; an unparsable str formats the current
     * time instead. When mask2 is the full weekday pattern, English names are swapped for Greek
     * ones. The formatter uses the device locale, so on a non-English device the switch matches
     * nothing and the locale's own name is returned.
     */
    public static String getStringDatetoDateString(String str, String mask, String mask2) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(mask);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(mask2);
        Date date = new Date();

        try {
            date = dateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String df2 = dateFormat2.format(date);

        if(mask2.equals("EEEE")){
            switch (df2) {
                case "Sunday":
                    df2 = "Κυριακή";
                    break;
                case "Monday":
                    df2 = "Δευτέρα";
                    break;
                case "Tuesday":
                    df2 = "Τρίτη";
                    break;
                case "Wednesday":
                    df2 = "Τετάρτη";
                    break;
                case "Thursday":
                    df2 = "Πέμπτη";
                    break;
                case "Friday":
                    df2 = "Παρασκευή";
                    break;
                case "Saturday":
                    df2 = "Σάββατο";
                    break;
            }
        }

        return df2;

    }

    /**
     * Returns srcDate shifted back by minutes, in epoch milliseconds. For example, minutes 30
     * gives a time half an hour earlier, and a negative value moves it later. A null minutes
     * throws when unboxed.
     */
    public static long getDateInMillis(Date srcDate, Integer minutes) throws ParseException {

        Calendar cal = org.apache.commons.lang3.time.DateUtils.toCalendar(srcDate);
        cal.add(Calendar.MINUTE, -1*minutes);

        return cal.getTimeInMillis();
    }

    /**
     * Current time in 12-hour form with an AM/PM marker, in the device time zone since mHumanSdf
     * has none set.
     */
    public static String getHumanDateString() {
        return mHumanSdf.format(new Date());
    }

    /**
     * date must match dd/MM/yyyy HH:mm:ss and is read as CET; the span is measured from now. The
     * replacement of "in 0 minutes" only matches English output. Returns null when parsing fails.
     */
    public static String getHumanRelativeDateStringFromString(String date) {
        String out = null;
        try {
            out = DateUtils.getRelativeTimeSpanString(mMachineSdf.parse(date).getTime()).toString();
            out = out.replace("in 0 minutes", "just now");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Locale.US keeps digits and the AM/PM marker fixed whatever the device language.
     */
    private static SimpleDateFormat mMachineSdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    private static SimpleDateFormat mHumanSdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);

    static {
        // Runs once after both formatters exist, since static initializers execute in source
        // order; only the machine format gets CET.
        mMachineSdf.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    public static boolean validateEmail(String email) {
        // Case-insensitive. It requires a local part of word characters, dots and hyphens, then
        // one or more dot-ended labels and a final label of two to four letters, so a longer
        // top-level domain is rejected.
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    public static boolean validatePass(String pass) {
        // The whole password must be one or more characters, none of them in the listed symbol
        // set. That set includes parentheses, the opening square bracket, both quote marks, hyphen
        // and pipe. Letters, digits and spaces pass, and an empty string fails.
        String regex = "[^/,'*:<>~#%^&()+=?()\"|\\[#-]+";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(pass);
        return matcher.matches();
    }
    public static boolean validateNumber(String number) {
        // One to ten digits; the case flag has no effect on digits.
        String regex = "^[0-9]{1,10}$";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }
    public static boolean validateTel(String number) {
        // Exactly ten digits, with no prefix or separators.
        String regex = "^[0-9]{10}$";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }
    public static boolean validateMobileGreek(String number) {
        // Ten digits starting with 69.
        String regex = "^[6][9][0-9]{8}$";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }
    public static boolean validateMobileCyprus(String number) {
        // Eight digits starting with 9.
        String regex = "^[9][0-9]{7}$";
        Matcher matcher;
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * Reverse of getDateFromString: day-month-year in, year-month-day out, and an empty string on
     * failure.
     */
    public static String getDateFromString2(String postr) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        Date date ;
        String formatedDate = "";
        try {
            date = dateFormat2.parse(postr);
            formatedDate = dateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatedDate;
    }

    /**
     * Builds an Authorization header value from the stored "token"; when none is stored the result
     * is "Bearer " with nothing after it. Exceptions from reading preferences are printed and
     * rethrown.
     */
    public static String GetAuth(Context context) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String auth = "";
            if (sharedPref != null) {
                String bearer = "Bearer " + sharedPref.getString("token", "");
                if (bearer != null) {
                    auth = bearer;
                }
            }
            return auth;
        } catch (Exception e) {
            System.out.println("Exception:" + e);
            throw e;
        }
    }

    /**
     * Returns the stored string for key, or an empty string when it is absent. A key holding a
     * non-string value makes getString throw, which is printed and rethrown.
     */
    public static String GetStringFromDefaultSharedPreferences(Context context, String key) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String result = "";
            if (sharedPref != null) {
                String value = sharedPref.getString(key, "");
                if (value != null) {
                    result = value;
                }
            }
            return result;
        } catch (Exception e) {
            System.out.println("Exception:" + e);
            throw e;
        }
    }

    /**
     * Hashes the UTF-8 bytes of toHash with SHA-1 and converts the 20-byte digest with
     * BookingActivity.bytesToHex. Returns null if either checked exception occurs; a null toHash
     * throws.
     */
    public static String sha1Hash( String toHash )
    {
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = BookingActivity.bytesToHex( bytes );
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
        }
        catch( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Callback receiving an HTTP status code and the response body as a string.
     */
    public interface VolleyCallback {
        void onSuccess(int statusCode, String response);
    }
}
