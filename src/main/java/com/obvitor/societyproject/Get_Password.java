/*
 * Lets a member of a society pick a flat from a grid and ask the server to send that flat's
 * password. onCreate binds the views, takes the flat-list and password endpoints from entries 57
 * and 58 of the asset JSONURL.xml, reads the SocID extra, then posts it to fetch the flats. The
 * reply fills flatNumbers, which gridadd shows as tappable cells; a tap copies the cell text into
 * tvSelectedFlat. Submit posts SocId and that text as MemId, and the server's Message appears in a
 * blocking dialog whose OK button returns to LoginActivity. progressDialog covers both requests.
 */
package com.obvitor.societyproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Get_Password extends AppCompatActivity {

    String id;
    Button Submit_btn;
    GridView gv;
    RelativeLayout relativeLayout;
    Button cancel_btn;
    PopupWindow popupWindow;
    TextView tvSelectedFlat;
    View view;
    ImageView imageView11;
    ProgressDialog progressDialog;
    /**
     * Both endpoints stay empty strings if the asset cannot be opened or parsed, because the catch
     * blocks only print the trace.
     */
    String GetFlatNo_URL = "";
    String GetPass_URL = "";
    /**
     * status is shared by both callbacks: the flat-list reply leaves the last array object's
     * status in it, and the submit reply overwrites it.
     */
    String ID,Message,status,flat_name,flat_num,flat_no;
    /**
     * Key of the flat number in each object of the flat-list reply; JSON_Flat_ID below is the key
     * of the member id.
     */
    String JSON_Flat_no = "FlatNo";




    /**
     * Grid position of the last tapped cell. The value -1 means none yet, so on the first tap
     * getChildAt gets a negative index, returns null, and the reset step is skipped.
     */
    private int previousSelectedPosition = -1;
    String JSON_Flat_ID = "MemberId";

    /**
     * Backing list for the grid adapter; the flat-list callback fills it before gridadd wraps it.
     */
    final List<String> flatNumbers = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unable_get_password);

        // Runs first because Get_Flat_Number_Method shows progressDialog and the submit listener
        // uses Submit_btn, both of which are set up here.
        Initialization();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();


            InputStream is = getApplicationContext().getAssets().open("JSONURL.xml");
            // auto-detect the encoding from the stream
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput(is, null);

            ArrayList<JSON_Url_Parse> urlList = parseXML(xpp);
            is.close();

            String s = "";
            int i = 0;

            for (JSON_Url_Parse urlEntry :
                    urlList) {

                s += "id : " + urlEntry.getId() + " name : " + urlEntry.getName() + " capital : " + urlEntry.getCapital() + "\n";
                id += urlEntry.getId() + ",";

                // Positions are zero-based in document order: with 60 URL entries, index 57 is the
                // 58th and feeds the flat list, and index 58 is the 59th and feeds the password
                // request.
                if (i == 57) {
                    GetFlatNo_URL = urlEntry.getName();
                }


                if (i == 58) {
                    GetPass_URL = urlEntry.getName();
                }

                i = i + 1;
            }
            Log.d("GetPass_URL", "GetPass_URL" + GetPass_URL);
            Log.d("HttpUrl", "HttpUrl" + GetFlatNo_URL);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }




        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select Your Residence");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        Intent intent1 = getIntent();
        // The society id must be read before Get_Flat_Number_Method, which puts it into the
        // request body straight away.
        ID = intent1.getStringExtra("SocID");
        Log.d("mdfgdf", "IDsdefsf" + ID);
        Get_Flat_Number_Method();
        // Runs right after the request is queued; Volley delivers the reply later on the main
        // thread, so this clear happens before any flat is added.
        flatNumbers.clear();
        Submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flat_num = tvSelectedFlat.getText().toString().trim();
                // The selected-flat TextView doubles as the selection state: empty text or the
                // literal "null" means no flat is chosen.
                if (!flat_num.equals("") && !flat_num.equals("null")) {
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    showProgress(true);

                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("SocId", ID);
                        // MemId carries the text of the chosen grid cell, which is the flat_name
                        // value collected from the flat-list reply.
                        jsonObject.put("MemId", flat_num);


                        Log.d("", "");


                        Log.d("jsonObject", "jsonObject1212121212" + jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, GetPass_URL, new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("dgdgvdd", "scasdfcsc" + response);

                            Log.d("type", "" + response.length());


                            try {
                                JSONArray jsonArray = new JSONArray(response);


                                // Only the first object of the reply is read; its Message is shown
                                // in the inflated layout's text view.
                                JSONObject responseObject = jsonArray.getJSONObject(0);
                                status = responseObject.getString("status");
                                Message = responseObject.getString("Message");
                                LayoutInflater layoutInflater = getLayoutInflater();
                                // Inflated without a parent because the dialog supplies the
                                // container; with cancelling disabled, the layout's own OK button
                                // is the only way on.
                                View view = layoutInflater.inflate(R.layout.activity_complaint__success__message__pop__up, null);
                                Button popUp_ok_button = (Button) view.findViewById(R.id.okButton);
                                TextView Success_message = (TextView) view.findViewById(R.id.success);
                                TextView displayMessage = (TextView) view.findViewById(R.id.text);
                                displayMessage.setText(Message);

                                AlertDialog.Builder builder = new AlertDialog.Builder(Get_Password.this);
                                builder.setView(view);
                                builder.setCancelable(false);
                                popUp_ok_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Get_Password.this, LoginActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing
                                        // LoginActivity in the task and finishes the activities
                                        // above it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();

                                // The progress dialog is dismissed after the result dialog is up,
                                // and on a parse failure in the catch block, so it closes on every
                                // path that reaches a callback.
                                progressDialog.dismiss();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error only closes the progress dialog; no message is shown
                            // and the selection stays, so the user can submit again.
                            progressDialog.dismiss();
                        }
                    }) {
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // The JSON is encoded with the platform default charset and sent with
                            // the content type "text" declared below.
                            return jsonObject.toString().getBytes();
                        }

                        @Override
                        public String getBodyContentType() {
                            return "text";
                        }
                    };


                    // Each submit builds a fresh request queue for this single request.
                    Volley.newRequestQueue(Get_Password.this).add(stringRequest);

                } else {
                    Toast.makeText(Get_Password.this, "Please Select Flat Number", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }



    /**
     * Posts {"SocId": ID} to GetFlatNo_URL and, on reply, turns each array object into a grid
     * label before gridadd binds the grid.
     */
    private void Get_Flat_Number_Method() {
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        showProgress(true);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SocId", ID);
            Log.d("", "");


            Log.d("jsonObject", "jsonObject1212121212" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GetFlatNo_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("dgdgvdd", "scasdfcsc" + response);

                Log.d("type", "" + response.length());


                try {


                    JSONArray jsonArray = new JSONArray(response);
                    // One grid cell per array element; a JSONException midway keeps the labels
                    // already added.
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject flatObject = jsonArray.getJSONObject(i);
                        status = flatObject.getString("status");
                        Flat_list flat = new Flat_list();

                        // setId_flat is called three times; flat_name takes what the last call
                        // returns for the FlatNo value, and flat_no takes what setFlat returns for
                        // the MemberId value. Only flat_name reaches the grid.
                        flat.setId_flat(flatObject.getString(JSON_Flat_ID));
                        flat.setId_flat(flatObject.getString(JSON_Flat_no));
                        flat_name = flat.setId_flat(flatObject.getString(JSON_Flat_no));
                        flat_no = flat.setFlat(flatObject.getString(JSON_Flat_ID));
                        Log.d("flat_no", "flat_no2121212" + flat_name);
                        Log.d("sdfsf", "flat_nodfwserf" + flat_no);



                        flatNumbers.add(flat_name);


                    }


                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
                // Runs after the try block too, so the grid is bound even after a parse failure,
                // showing whatever flatNumbers holds.
                gridadd();
                // "0" swaps the grid and Submit button for the no-data image; an empty array
                // leaves status at its earlier value (null at first), so the empty grid stays
                // visible.
                if ("0".equals(status)) {
                    imageView11.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.INVISIBLE);
                    Submit_btn.setVisibility(View.INVISIBLE);
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "text";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonObject.toString().getBytes();
            }
        };


        // A separate queue is created here as well, independent of the one the submit button
        // builds.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void Initialization() {
        imageView11 = (ImageView) findViewById(R.id.No_Data_Found_Image11);
        progressDialog = new ProgressDialog(this);
        Submit_btn = (Button) findViewById(R.id.button_sub);
        gv = (GridView) findViewById(R.id.grid_view);
        tvSelectedFlat = (TextView) findViewById(R.id.text);
    }

    /**
     * Only logs; the visible wait indicator on this screen is progressDialog.
     */
    private void showProgress(final boolean show) {
        if (show) {
            Log.d("Inside Showprogress", "Ifpart");
        } else {
            Log.d("Inside Showprogress", "Elsepart");
        }
    }

    /**
     * Binds flatNumbers to the grid with centred, 168 dp wide, rounded cells and installs the tap
     * handler that tracks a single selection.
     */
    private void gridadd() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, flatNumbers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv.getLayoutParams();

                rl.width = getPixelsFromDPs(Get_Password.this, 168);

                tv.setLayoutParams(rl);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(10);
                tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                // This later call replaces the size of 10 set above, so cells show 12 dip text.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setText(flatNumbers.get(position));
                tv.setBackgroundResource(R.drawable.round);

                return tv;
            }
        };
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String selectedItem = parent.getItemAtPosition(position).toString();
                ((TextView) v).setBackgroundResource(R.drawable.gridviewcolor);  // Set new selected
                // The grid holds views only for visible rows, so the position is made relative to
                // the first visible one: with previous position 5 and first visible 3, child 2 is
                // fetched.
                TextView previous = (TextView) gv.getChildAt(previousSelectedPosition - gv.getFirstVisiblePosition());


                if (previous != null) {     // Set color of previous selected items
                    previous.setSelected(false);
                    previous.setBackgroundResource(R.drawable.round);
                    // Clearing the label when a previous cell is found is immediately followed by
                    // setting it to the new item below, so the label ends up showing the latest
                    // tap.
                    tvSelectedFlat.setText("");
                    previous.setTextColor(Color.BLACK);
                }

                previousSelectedPosition = position;

                tvSelectedFlat.setText(selectedItem);
            }
        });


    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates the
     * result: 168 dp at density 2.0 gives 336 px, and at 1.5 gives 252 px.
     */
    public static int getPixelsFromDPs(Activity activity, int dps) {
        Resources r = activity.getResources();
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()));
        return px;
    }




    /**
     * Same event walk as the one used for the forgot-password screen: URL start tags open entries,
     * JSON_URL and capital children fill them, and URL end tags append them. It returns null if
     * the parser is not at START_DOCUMENT on entry.
     */
    private ArrayList<JSON_Url_Parse> parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        ArrayList<JSON_Url_Parse> urlList = null;
        int eventType = parser.getEventType();
        JSON_Url_Parse currentUrl = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    urlList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("URL")) {
                        currentUrl = new JSON_Url_Parse();
                        currentUrl.id = parser.getAttributeValue(null, "id");
                    } else if (currentUrl != null) {
                        if (name.equals("JSON_URL")) {
                            currentUrl.name = parser.nextText();
                        } else if (name.equals("capital")) {
                            currentUrl.capital = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("URL") && currentUrl != null) {
                        urlList.add(currentUrl);
                    }
            }
            eventType = parser.next();
        }

        return urlList;
    }
}
