/*
 * Models the signed-in user's profile as parsed from JSON by Gson, and stores one copy of it in
 * preferences. saveUser writes the object as JSON under the key "User", loadUser parses that entry
 * back, and deleteUser removes it, so all three share that key. hasFacebook and hasGoogle search
 * the social_connections names, and a static binding adapter loads a profile image into an
 * ImageView from a layout.
 */
package com.draletro.android.model.auth;

import android.content.Context;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.draletro.android.R;
import com.draletro.android.util.AndroidPreferencesHelper;
import com.draletro.android.util.Utils;

public class User {

    /**
     * Matched case-insensitively against social_connections entries, so "GOOGLE_OAUTH2" also
     * counts.
     */
    public static final String GOOGLE = "google_oauth2";
    public static final String FACEBOOK = "Facebook";

    /**
     * JSON key "firstname" fills this field; every other field uses its own name as the key, such
     * as "password_enabled".
     */
    @SerializedName("firstname")
    private String firstName;
    private String lastname;
    private String email;
    private String image;
    private int id;
    private String biography;
    private boolean password_enabled;
    private String highlight_desc;
    private String[] social_connections;
    private String type;

    /**
     * With a null context the call does nothing and nothing is stored. The key is the class's
     * simple name, so renaming the class would orphan earlier saved data.
     */
    public void saveUser(Context context) {
        if (context != null) {
            String userJson = new Gson().toJson(this);
            AndroidPreferencesHelper.putString(context, User.class.getSimpleName(), userJson);
        }
    }

    /**
     * Unlike saveUser, this does not check for a null context. When nothing is stored, the empty
     * default string is parsed, and Gson returns null for empty input, so callers must handle a
     * null user.
     */
    public static User loadUser(Context context) {
        return new Gson().fromJson(AndroidPreferencesHelper.getString(context, User.class.getSimpleName(), ""), User.class);
    }

    /**
     * Clears the same "User" key that saveUser writes, after which loadUser falls back to the
     * empty default.
     */
    public static void deleteUser(Context context) {
        AndroidPreferencesHelper.remove(context, User.class.getSimpleName());
    }

    public boolean hasFacebook() {
        return checkSocial(FACEBOOK);
    }

    public boolean hasGoogle() {
        return checkSocial(GOOGLE);
    }

    /**
     * Case-insensitive comparison that stops at the first matching entry. A user without social
     * connections has none.
     */
    private boolean checkSocial(String social) {
        if (this.social_connections == null) {
            return false;
        }
        boolean hasSocial = false;
        for (String socialName : this.social_connections) {
            // Reassigned on each pass, so the break is what keeps a true result; without it a
            // later non-matching entry would reset it to false. A null entry in the array would
            // throw here.
            hasSocial = socialName.equalsIgnoreCase(social);
            if(hasSocial){
                break;
            }
        }
        return hasSocial;
    }

    /**
     * Lets layouts set app:userImageUrl on an ImageView; the path goes to Utils.loadImageFromUrl
     * together with the profile thumbnail drawable resource.
     */
    @BindingAdapter("userImageUrl")
    public static void loadImage(ImageView imageView, String path){
        Utils.loadImageFromUrl(imageView.getContext(),path,imageView, R.drawable.thumbnail_profile);
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getHighlight_desc() {
        return highlight_desc;
    }

    public void setHighlight_desc(String highlight_desc) {
        this.highlight_desc = highlight_desc;
    }

    /**
     * Exposes the JSON "id" field under a different accessor name.
     */
    public int getDataId() {
        return id;
    }

    public void setDataId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public boolean isPassword_enabled() {
        return password_enabled;
    }

    public void setPassword_enabled(boolean password_enabled) {
        this.password_enabled = password_enabled;
    }

    public String[] getSocial_connections() {
        return social_connections;
    }

    public void setSocial_connections(String[] social_connections) {
        this.social_connections = social_connections;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
