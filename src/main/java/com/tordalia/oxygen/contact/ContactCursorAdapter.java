/*
 * Reads the device's phone-number rows through the contacts content provider and turns each row
 * into a Person. Each Person holds the contact id, display name, number and a letter that
 * Utils.getPinyinHeaderString derives from the name. Because the query runs over phone rows, a
 * contact with several numbers yields several Person entries. The list comes back in provider
 * order, and ContactLoader sorts it afterwards.
 */
package com.tordalia.oxygen.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.tordalia.oxygen.utils.Logs;
import com.tordalia.oxygen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContactCursorAdapter {

    static final String[] CONTACTS_SUMMARY_PROJECTION = new String[] {
            Phone.CONTACT_ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            Phone.NUMBER
    };
    private Context      mContext;

    public ContactCursorAdapter(Context context) {
        mContext = context;
    }

    public List<Person> queryRosterCard() {
        Uri conUriRaw = Phone.CONTENT_URI;
        Cursor cursor = mContext.getContentResolver().query(conUriRaw,
                CONTACTS_SUMMARY_PROJECTION,
                null,
                null,
                null);
        // With no rows, moveToFirst leaves the cursor after the last row, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        List<Person> personList = new ArrayList<>();
        int id = cursor.getColumnIndex(Phone.CONTACT_ID);//获取contact_id列的索引
        // Columns are looked up by name; an index of -1 for a missing column makes getString
        // return an empty string for that field.
        int display_name = cursor.getColumnIndex("display_name");//获取_name列的索引
        int number = cursor.getColumnIndex("data1");//获取_number列的索引
        Logs.i("LocalRosterCursorAdapter", id + ","+display_name+","+number);
        StringBuffer sb = new StringBuffer();
        for(String name:cursor.getColumnNames()){
            sb.append(name);
            sb.append(",");
        }
        Logs.i("LocalRosterCursorAdapter", sb.toString());
        while(!cursor.isAfterLast()){
            Person person = Person.createBy(getString(cursor, id), getString(cursor, display_name), getString(cursor, number));
            person.setLetter(Utils.getPinyinHeaderString(person.getName()));
            personList.add(person);
            cursor.moveToNext();
        }
        cursor.close();
        return personList;
    }

    private String getString(Cursor cursor, int index){
        if(index<0)
            return "";
        else
            return cursor.getString(index);
    }
}
