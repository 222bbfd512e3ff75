/*
 * Caches the IDs of enrolled courses in preferences as a Gson JSON array, stored under this
 * class's simple name. An instance gathers data from API results: parseEnrollmentFromApiToTemp
 * must run before saveTemp(context), because reading the unset lateinit list throws. The companion
 * functions load, clear or append to that same stored entry.
 */
package com.draletro.android.model.mycourse

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.draletro.android.model.auth.User
import com.draletro.android.model.auth.UserResult
import com.draletro.android.util.AndroidPreferencesHelper

class MyEnrollmentTemp {
    var user: User? = null
    lateinit var enrollmentTempList: List<String>

    fun parseUserFromApiToTemp(userResult: UserResult?) {
        this.user = userResult?.user
    }

    fun parseEnrollmentFromApiToTemp(resultFromApi: MyEnrollmentList) {
        this.enrollmentTempList = resultFromApi.myEnrollments.map {
            return@map it.myCourse.id
        }
    }

    /**
     * A null context skips the save silently, and nothing is persisted.
     */
    fun saveTemp(context: Context?) {
        if (context != null) {
            saveTemp(context, enrollmentTempList)
        }
    }

    companion object {

        @JvmStatic
        fun saveTemp(context: Context, list: List<String>) {
            val listString = Gson().toJson(list)
            AndroidPreferencesHelper.putString(context, MyEnrollmentTemp::class.java.simpleName, listString)
        }

        @JvmStatic
        fun loadTemp(context: Context): List<String> {
            val gson = Gson()
            val listString = AndroidPreferencesHelper.getString(context, MyEnrollmentTemp::class.java.simpleName, null)
            // If nothing has been stored yet, this returns an empty list rather than null.
            if (listString == null) {
                return arrayListOf()
            }
            val type = object : TypeToken<List<String>>() {}.type
            return gson.fromJson<List<String>>(listString, type)
        }

        @JvmStatic
        fun clearTemp(context: Context) {
            AndroidPreferencesHelper.remove(context, MyEnrollmentTemp::class.java.simpleName)
        }

        @JvmStatic
        fun addNewCourse(context: Context, courseId: String) {
            // loadTemp gives an ArrayList on both paths (arrayListOf, or Gson's default List
            // type), so the list can be appended to in place; duplicate ids are not filtered.
            val listTemp = loadTemp(context) as ArrayList<String>
            listTemp.add(courseId)
            saveTemp(context, listTemp)
        }
    }
}
