/*
 * Renders a decoded QR code as a vertical list: an optional image, then labelled text rows, then a
 * bottom bar of action buttons. bindContent clears the view and resets buttonBar, adds the image,
 * then picks rows and one primary action by the QRContent subtype, and ends with a share button
 * whose text collectDisplayedText gathers from the views on screen. The lazily fetched inflater
 * and content margin are shared by every add method. Rows must be added before the first
 * addActionButton of a binding, because that call appends a weighted spacer and then the bar, and
 * later rows would land below the bar. The action methods launch system intents and swallow any
 * failure to start them.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.core.view.ViewKt;

import kotlin.text.StringsKt;

import app.support.ImageLoader;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import io.github.g00fy2.quickie.content.QRContent;

import app.files.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

import pdfreader.pdfviewer.tool.docreader.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class QRContentView extends LinearLayout {
    /**
     * Holds a LayoutInflaterProvider; read only through getLayoutInflater, which casts the cached
     * value.
     */
    public final Lazy inflaterLazy;
    /**
     * The content_padding dimension in pixels, boxed as a Number; used for gaps between rows and
     * buttons, the bar's top and bottom margins and the image's bottom margin.
     */
    public final Lazy marginLazy;
    /**
     * Null until the first addActionButton after a bind; bindContent sets it back to null because
     * removeAllViews has detached the old bar.
     */
    public LinearLayout buttonBar;

    public QRContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.inflaterLazy = LazyKt.lazy(new LayoutInflaterProvider(context));
        this.marginLazy = LazyKt.lazy(() -> getResources().getDimensionPixelOffset(R.dimen.content_padding));
        // 1 is LinearLayout.VERTICAL, so rows stack top to bottom.
        setOrientation(1);
    }

    private final LayoutInflater getLayoutInflater() {
        return (LayoutInflater) this.inflaterLazy.getValue();
    }

    private final int getMarginContent() {
        return ((Number) this.marginLazy.getValue()).intValue();
    }

    // Applies the default arguments of addRow for every bit set in mask.
    public static void addRowWithDefaults(QRContentView view, String title, String text, boolean showLine,
            boolean showCopy, MovementMethod movementMethod, int mask, Object marker) {
        // Bit 1 drops the title to null, 4 forces showLine, 8 forces showCopy and 0x10 drops
        // movementMethod; the text is always passed through. Example: 28 = 4|8|0x10 gives a row
        // with divider and copy button and no movement method, 20 = 4|0x10 gives a divider but
        // keeps showCopy as passed, and 12 = 4|8 keeps the passed LinkMovementMethod.
        view.addRow((mask & 1) != 0 ? null : title, text, (mask & 4) != 0 ? true : showLine,
                (mask & 8) != 0 ? true : showCopy, (mask & 0x10) != 0 ? null : movementMethod);
    }

    /**
     * Formats start and end with the pattern "HH:mm:ss dd, MM yyyy" and joins them with '-'; if
     * converting or formatting either end throws, the row shows "~~" instead.
     */
    public final String formatEventDates(QRContent.CalendarEvent event) {
        QRContent.CalendarEvent.CalendarDateTime startD = event.getStart();
        QRContent.CalendarEvent.CalendarDateTime endD = event.getEnd();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd, MM yyyy", Locale.getDefault());
        // Formatting in the device zone means an event stored in UTC is shown in local time.
        formatter.setTimeZone(TimeZone.getDefault());
        String formatedDate = "~~";
        try {
            formatedDate = formatter.format(toDate(startD)) + '-' + formatter.format(toDate(endD));
        } catch (Exception e) {
        }
        return formatedDate;
    }

    // CalendarDateTime holds the fields only (month 1-12); utc picks the zone they are in.
    private static java.util.Date toDate(QRContent.CalendarEvent.CalendarDateTime time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(time.getUtc() ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        // Clearing first drops the current time's milliseconds and other fields, so getTime
        // depends only on the six fields set next.
        calendar.clear();
        // Calendar months are zero-based, so a month of 12 becomes 11.
        calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHours(), time.getMinutes(), time.getSeconds());
        return calendar.getTime();
    }

    /**
     * Appends a full-width themed button that runs action on click; buttons share one horizontal
     * bar below all rows.
     */
    public final void addActionButton(String label, Function0<Unit> action) {
        boolean z;
        // Only the call that creates the bar appends a weighted spacer, keeping the bar at the bottom.
        if (this.buttonBar == null) {
            addSpacer();
        }
        LinearLayout linearLayout = this.buttonBar;
        if (linearLayout == null) {
            // The bar is horizontal (orientation 0), full width, centred horizontally (gravity 1),
            // with content padding above and below it.
            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(0);
            this.buttonBar = linearLayout2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.gravity = 1;
            layoutParams.setMargins(0, getMarginContent(), 0, getMarginContent());
            addView(linearLayout2, layoutParams);
        }
        Context context = getContext();
        // Wrapping the context in the style_primary_button theme gives the button its look without
        // a layout file.
        Button materialButton = new MaterialButton(new ContextThemeWrapper(context, R.style.style_primary_button));
        materialButton.setText(label);
        materialButton.setOnClickListener(view -> action.invoke());
        LinearLayout linearLayout3 = this.buttonBar;
        if (linearLayout3 != null) {
            // Every button gets weight 1, so the buttons split the bar's width between them.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2, 1.0f);
            LinearLayout linearLayout4 = this.buttonBar;
            // The first button in the bar gets no left margin; each later one gets the content
            // padding as a gap from its left neighbour.
            if (linearLayout4 != null && linearLayout4.getChildCount() == 0) {
                z = true;
            } else {
                z = false;
            }
            if (!z) {
                layoutParams2.setMargins(getMarginContent(), 0, 0, 0);
            }
            linearLayout3.addView(materialButton, layoutParams2);
        }
    }

    /**
     * A null bitmap adds nothing, so the first row then starts at the top with no margin.
     */
    public final void addImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Inflated with no parent, so the layout's own root params are not applied and the params
        // below decide size and placement.
        View inflate = getLayoutInflater().inflate(R.layout.item_qr_image, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        ImageLoader.loadImageWithView(bitmap, imageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 1;
        // The bottom margin separates the centred image from the first row.
        layoutParams.setMargins(0, 0, 0, getMarginContent());
        addView(inflate, layoutParams);
    }

    /**
     * Inflates one title/text row and appends it; showLine and showCopy toggle the divider and
     * copy button, and movementMethod, when not null, lets the text handle taps such as links.
     */
    public final void addRow(String title, String text, boolean showLine, boolean showCopy,
            MovementMethod movementMethod) {
        boolean textBlank;
        boolean titleBlank;
        if (text != null && !StringsKt.isBlank(text)) {
            textBlank = false;
        } else {
            textBlank = true;
        }
        // A row whose text is null, or for which StringsKt.isBlank returns true, is not added at all, so
        // optional fields leave no gap.
        if (textBlank) {
            return;
        }
        View inflate = getLayoutInflater().inflate(R.layout.item_qr_content, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
        if (title != null && !StringsKt.isBlank(title)) {
            titleBlank = false;
        } else {
            titleBlank = true;
        }
        // A blank title hides the title view, so a row given "" shows only its text.
        if (titleBlank) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(title);
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv);
        textView2.setText(text);
        textView2.setMovementMethod(movementMethod);
        View findViewById = inflate.findViewById(R.id.line);
        findViewById.setVisibility(showLine ? View.VISIBLE : View.GONE);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btn_copy);
        materialButton.setVisibility(showCopy ? View.VISIBLE : View.GONE);
        // The copy button copies this row's text with its title as clip label; a null title
        // becomes "", which copyToClipboard replaces with "qrcode".
        materialButton.setOnClickListener(view -> copyToClipboard(title == null ? "" : title, text));
        // The first child gets no top margin; every later row, including one after the image, gets
        // the content padding above it.
        int marginContent = 0;
        if (getChildCount() != 0) {
            marginContent = getMarginContent();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(0, marginContent, 0, 0);
        addView(inflate, layoutParams);
    }

    /**
     * A view with height MATCH_PARENT and weight 1 takes up the leftover vertical space, pushing
     * views added after it to the bottom.
     */
    public final void addSpacer() {
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        addView(view, layoutParams);
    }

    public final void bindContent(QRContent qrContent, Bitmap img) {
        // Clearing views and buttonBar together lets the method be called again for new content
        // without stacking old rows or buttons.
        removeAllViews();
        this.buttonBar = null;
        addImage(img);
        if (qrContent instanceof QRContent.Plain) {
            String string = getContext().getString(R.string.text_content);
            // A null raw value becomes "", which addRow treats as blank, so no text row is added.
            String a4 = qrContent.getRawValue();
            if (a4 == null) {
                a4 = "";
            }
            // Mask 20 shows the divider but no copy button, since the action button below copies
            // the same raw value.
            addRowWithDefaults(this, string, a4, false, false, null, 20, null);
            String string2 = getContext().getString(R.string.text_copy);
            addActionButton(string2, () -> {
                String raw = qrContent.getRawValue();
                copyToClipboard(null, raw == null ? "" : raw);
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.Wifi) {
            String string3 = getContext().getString(R.string.text_encryption_type);
            QRContent.Wifi wifi = (QRContent.Wifi) qrContent;
            addRowWithDefaults(this, string3, String.valueOf(wifi.getEncryptionType()), false, false, null, 20, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_ssid), wifi.getSsid(), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_password), wifi.getPassword(), false, false, null, 28, null);
            String string4 = getContext().getString(R.string.text_connect);
            // The scanned SSID and password are handed to connectWifi when the button is tapped.
            addActionButton(string4, () -> {
                connectWifi(wifi.getSsid(), wifi.getPassword());
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.Url) {
            QRContent.Url url = (QRContent.Url) qrContent;
            String str = url.getTitle();
            // An empty title falls back to the generic web URL label.
            if (str.length() == 0) {
                str = getContext().getString(R.string.text_web_url);
            }
            addRowWithDefaults(this, str, url.getUrl(), false, false, null, 28, null);
            String string = getContext().getString(R.string.mn_open);
            addActionButton(string, () -> {
                openUri(Uri.parse(url.getUrl()));
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.Sms) {
            QRContent.Sms sms = (QRContent.Sms) qrContent;
            addRowWithDefaults(this, getContext().getString(R.string.text_phone), sms.getPhoneNumber(), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.request_message_entry_hint), sms.getMessage(), false, false, null, 28, null);
            String string = getContext().getString(R.string.zui_label_send);
            addActionButton(string, () -> {
                sendSms(sms.getPhoneNumber(), sms.getMessage());
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.GeoPoint) {
            QRContent.GeoPoint geo = (QRContent.GeoPoint) qrContent;
            // Latitude and longitude are shown together as "lat,lng" under the latitude label.
            addRowWithDefaults(this, getContext().getString(R.string.text_latitude), geo.getLat() + "," + geo.getLng(), false, false, null, 28, null);
            String string = getContext().getString(R.string.mn_open);
            addActionButton(string, () -> {
                openMap(geo.getLat(), geo.getLng());
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.Email) {
            QRContent.Email email = (QRContent.Email) qrContent;
            addRowWithDefaults(this, getContext().getString(R.string.text_to), email.getAddress(), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_subject), email.getSubject(), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.request_message_entry_hint), email.getBody(), false, false, null, 28, null);
            String string = getContext().getString(R.string.zui_label_send);
            addActionButton(string, () -> {
                sendEmail(email.getAddress(), email.getSubject(), email.getBody());
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.Phone) {
            QRContent.Phone phone = (QRContent.Phone) qrContent;
            addRowWithDefaults(this, getContext().getString(R.string.text_phone), phone.getNumber(), false, false, null, 28, null);
            String string = getContext().getString(R.string.text_call);
            addActionButton(string, () -> {
                dialNumber(phone.getNumber());
                return Unit.INSTANCE;
            });
        } else if (qrContent instanceof QRContent.ContactInfo) {
            QRContent.ContactInfo contact = (QRContent.ContactInfo) qrContent;
            addRowWithDefaults(this, getContext().getString(R.string.sodk_editor_title), contact.getTitle(), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_name), contact.getName().getFormattedName(), false, false, null, 28, null);
            // Each address's lines are joined with ", ", then the addresses are joined with ", "
            // again; a limit of -1 means nothing is truncated with "...".
            if (!contact.getAddresses().isEmpty()) {
                addRowWithDefaults(this, getContext().getString(R.string.text_address),
                        CollectionsKt.joinToString(contact.getAddresses(), ", ", "", "", -1, "...", new Function1<QRContent.ContactInfo.Address, CharSequence>() {
                            @Override
                            public CharSequence invoke(QRContent.ContactInfo.Address address) {
                                return CollectionsKt.joinToString(address.getAddressLines(), ", ", "", "", -1, "...", null);
                            }
                        }), false, false, null, 28, null);
            }
            if (!contact.getEmails().isEmpty()) {
                // Emails, and below phones and URLs, go one per line; mask 12 keeps
                // LinkMovementMethod and adds the divider and copy button.
                addRowWithDefaults(this, getContext().getString(R.string.text_email),
                        CollectionsKt.joinToString(contact.getEmails(), "\n", "", "", -1, "...", new Function1<QRContent.Email, CharSequence>() {
                            @Override
                            public CharSequence invoke(QRContent.Email email) {
                                return email.getAddress();
                            }
                        }), false, false, LinkMovementMethod.getInstance(), 12, null);
            }
            if (!contact.getPhones().isEmpty()) {
                addRowWithDefaults(this, getContext().getString(R.string.text_phone),
                        CollectionsKt.joinToString(contact.getPhones(), "\n", "", "", -1, "...", new Function1<QRContent.Phone, CharSequence>() {
                            @Override
                            public CharSequence invoke(QRContent.Phone phone) {
                                return phone.getNumber();
                            }
                        }), false, false, LinkMovementMethod.getInstance(), 12, null);
            }
            if (!contact.getUrls().isEmpty()) {
                addRowWithDefaults(this, getContext().getString(R.string.text_urls), CollectionsKt.joinToString(contact.getUrls(), "\n", "", "", -1, "...", null), false, false, LinkMovementMethod.getInstance(), 12, null);
            }
        } else if (qrContent instanceof QRContent.CalendarEvent) {
            QRContent.CalendarEvent event = (QRContent.CalendarEvent) qrContent;
            // The date row is added even when formatting failed, showing "~~".
            addRowWithDefaults(this, getContext().getString(R.string.sodk_editor_datetime_upper), formatEventDates(event), false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_summary), event.getSummary(), false, false, null, 28, null);
            // The text always contains ", " and " (", so it is never blank and this row is always
            // added, with its title hidden.
            addRowWithDefaults(this, "", event.getOrganizer() + ", " + event.getLocation() + " (" + event.getStatus() + ')', false, false, null, 28, null);
            addRowWithDefaults(this, getContext().getString(R.string.text_content), event.getDescription(), false, false, null, 28, null);
        }
        // Added for every subtype, including content that matched no branch, and last, so it sits
        // rightmost in the bar.
        String string5 = getContext().getString(R.string.text_share);
        addActionButton(string5, () -> {
            // Collected at click time from the views then shown, not from qrContent.
            String text = collectDisplayedText();
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", text);
                getContext().startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });
    }

    public final void copyToClipboard(String label, String text) {
        // "clipboard" is Context.CLIPBOARD_SERVICE; if the service is not a ClipboardManager the
        // method returns without copying or showing a toast.
        Object systemService = getContext().getSystemService("clipboard");
        ClipboardManager clipboard = null;
        if (systemService instanceof ClipboardManager) {
            clipboard = (ClipboardManager) systemService;
        }
        if (clipboard == null) {
            return;
        }
        if (label == null) {
            label = "";
        }
        String str = label;
        // A null or empty label is replaced by "qrcode" as the clip's description.
        if (label.length() == 0) {
            str = "qrcode";
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(str, text));
        ToastUtils.showShort(getContext(), getContext().getString(R.string.text_copy_success));
    }

    public final void dialNumber(String num) {
        try {
            // Uri.fromParts encodes the number, so characters such as '#' stay in the number.
            // ACTION_DIAL only opens the dialer with it filled in, and any failure to start it is
            // ignored.
            Uri parse = Uri.fromParts("tel", num, null);
            Intent intent = new Intent("android.intent.action.DIAL", parse);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    public final void connectWifi(String ssid, String password) {
        try {
            // Opens the system Wi-Fi network picker; 268435456 is FLAG_ACTIVITY_NEW_TASK. The ssid
            // and password are not used here.
            Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK").addFlags(268435456);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String collectDisplayedText() {
        StringBuilder builder = new StringBuilder();
        // Walks this view and all its descendants and builds the text that the share action sends.
        for (Iterator<View> iterator = ViewKt.getAllViews(this).iterator(); iterator.hasNext();) {
            View child = iterator.next();
            // MaterialButton extends Button, so copy and action button labels are left out of the
            // shared text.
            if (!(child instanceof Button)) {
                // Each TextView adds its text plus a newline, whether or not it is visible; a
                // divider with id line adds one more newline, so a title, its text and its divider
                // in that order yield "title\ntext\n\n".
                if (child instanceof TextView) {
                    builder.append(((TextView) child).getText());
                    builder.append("\n");
                } else if (child.getId() == R.id.line) {
                    builder.append("\n");
                }
            }
        }
        String sb = builder.toString();
        return sb;
    }

    public final void openMap(double latitude, double longitude) {
        try {
            // Builds a geo URI such as "geo:48.85,2.35" from the two doubles.
            Uri parse = Uri.parse("geo:" + latitude + "," + longitude);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // Restricting the intent to the Google Maps package means that if the app is missing,
            // startActivity throws and the catch ignores it, so nothing opens.
            intent.setPackage("com.google.android.apps.maps");
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    public final void openUri(Uri uri) {
        // A null uri returns without starting anything; 268435456 below is FLAG_ACTIVITY_NEW_TASK.
        if (uri == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            intent.addFlags(268435456);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    public final void sendEmail(String to, String subject, String content) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // The message/rfc822 type limits the chooser to apps that handle mail.
            intent.setType("message/rfc822");
            // Mail apps read the recipients as a String array.
            intent.putExtra("android.intent.extra.EMAIL", new String[]{to});
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", content);
            Intent createChooser = Intent.createChooser(intent, "Send with:");
            // The chooser itself gets FLAG_ACTIVITY_NEW_TASK, since that is the intent actually
            // started.
            createChooser.addFlags(268435456);
            getContext().startActivity(createChooser);
        } catch (Exception e) {
        }
    }

    public final void sendSms(String to, String body) {
        try {
            // The number goes in the sms: URI and the body in the "sms_body" extra, which
            // messaging apps read to prefill the message.
            Uri parse = Uri.parse("sms:" + to);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(parse);
            intent.putExtra("sms_body", body);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
