/*
 * Only builds the launch intent: it names this class and passes the customer-service title and the
 * given URL in the title and url extras, while WebActivity shows the page.
 */
package com.dravelio.ring.user.customer;

import android.content.Context;
import android.content.Intent;

import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.about.WebActivity;

/**
 * The customer-service page: a web page under the customer-service title.
 */
public class CustomerWebActivity extends WebActivity {

    public static Intent getCallingIntent(Context context, String url) {
        Intent intent = new Intent(context, CustomerWebActivity.class);
        intent.putExtra("title", context.getString(R.string.customer_service_title));
        intent.putExtra("url", url);
        return intent;
    }
}
