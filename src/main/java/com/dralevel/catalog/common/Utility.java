/*
 * Static helpers that order filter values, share and open files kept in a hidden folder on
 * external storage, and install those files from a zip held as a raw resource. Installation state
 * is an int in private SharedPreferences: isNewFileVersion compares it with NEW_FILEVERSION, and
 * only a completed unzip stores that value. unzip reads the zip that zipcopy writes, so zipcopy
 * must run first, and because unzip skips names that already exist, deleteFile has to clear the
 * folder before data is replaced. A second preferences file holds a license flag, and a shared MD5
 * digest turns strings into lowercase hex.
 */
package com.dralevel.catalog.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dralevel.catalog.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Utility {

    private final static String SHARE_FILEVERSION_TAG ="MAP_SHARE_FILEVERSION";
    private static String SHARE_FILEVERSION = "FILEVersion";

    private final static String SHARE_LICENSE_TAG ="MAP_LICENSE";
    private final static String SHARE_LICENSE_ACTIVATED ="ISACTIVATED";

    /**
     * Stored by unzip on success; any other stored value, including the default 0 when nothing was
     * ever stored, makes isNewFileVersion return true.
     */
    private final static int NEW_FILEVERSION = 34;

    private final static String ZIP_FILE_NAME     = "pdfdata.zip";
    /**
     * Resolved once when the class loads; the leading dot follows the Unix convention for a hidden
     * directory.
     */
    private final static String FILE_DIRECTORY    = Environment.getExternalStorageDirectory().toString() +"/.samsungledcatalog";
    /**
     * FILE_PATH is used where a name is joined by string concatenation, and FILE_DIRECTORY where
     * File(parent, child) adds the separator.
     */
    private final static String FILE_PATH        = FILE_DIRECTORY+"/";

    /**
     * 스트링으로 들어온값을 int또는 double형식으로 바꿔준다..
     * @param filterString
     * @return
     */
    public static String[] getFilterSortingValue( String[] filterString){

        // result is the same array object as filterString, so in the all-numeric case the caller's
        // array is sorted and rewritten in place.
        String[] result = filterString;
        ArrayList<String> result_num = new ArrayList<String>();         //  integer
        ArrayList<String> result_str = new ArrayList<String>();         //  string

        int arrayCount = filterString.length;
        boolean b_num = false;
        // b_decimal starts true and is cleared by a non-numeric character or a "-" entry, so only
        // an array of numbers (or an empty one) takes the decimal branch.
        boolean b_decimal = true;

        /**
         *
         * 1. "-" 시작하지 않을경우 문자와 숫자를 구별한다.
         * 2. 숫자이면 정수체크한다.
         * 3. 소수체크한다.
         *
         * */
        for(String str : filterString){

            if( ! str.equals("-")){     //      value != "-"

                b_num = true;

                for( int i = 0; i < str.length(); i++){

                    String tmp = str.substring(i, i+1);

                    // An entry counts as numeric only if every character is a digit or '.', so
                    // "-5" or "1e3" go to the text list.
                    if("0123456789.".indexOf(tmp) == -1){
                        b_num = false;
                        b_decimal = false;
                    }
                }

                if(b_num){
                    result_num.add(str);
                } else {
                    result_str.add(str);
                }
            } else {
                b_decimal = false;
            }
        }

        /**
         *
         * 1. 소수일경우만 앞에서 부터 소수위자 0 입력
         *
         * */
        if(b_decimal){
            // The decimal branch parses every element; it holds no "-" entry.
            for(int i=0; i<arrayCount; i++){
                // For each i, every earlier element larger than it is swapped with it, which
                // leaves the array ascending; e.g. ["3","1","2"] becomes ["1.0","2.0","3"] before
                // the next loop.
                for(int j=0; j<i; j++){

                    Double value1 = Double.parseDouble(result[i]);
                    Double value2 = Double.parseDouble(result[j]);

                    if( value1 < value2){
                        Double tmp = value1;
                        result[i] = result[j];
                        // The moved value is written back from its parsed double, so whole numbers
                        // read like "1.0" until the loop below rewrites them.
                        result[j] = String.valueOf(tmp);
                    }
                }
            }

            for(int i = 0; i< result.length; i++){
                Double value = Double.parseDouble(result[i]);
                int intValue = (int)Double.parseDouble(result[i]);

                // The cast truncates, so only values equal to their truncation are rewritten:
                // "2.0" becomes "2", while "1.5" stays.
                if( value == intValue){
                    result[i] = String.valueOf(intValue);
                }
            }
            return result;
        }

        // Reached only when some element had a non-numeric character or was "-"; numbers then
        // come first, sorted by value, followed by text sorted lexically, and "-" is left out.
        result = swap(result_num, result_str);

        return result;
    }

    /**
     *
     * 1. 정렬된값을  넣어준다.
     * 2. result 형태로 배열에 넣어 최종 값 return
     * */
    private static String[] swap(ArrayList<String> str_num, ArrayList<String> str_str){

        // Same ordering and whole-number rewrite as the all-numeric branch, then the text entries
        // follow in natural String order; e.g. numbers ["10","2"] and text ["B","A"] give
        // ["2","10","A","B"].
        Object[] result_num = str_num.toArray();
        int arrayCount = result_num.length;

        //      정수 정렬
        for(int i=0; i<arrayCount; i++){
            for(int j=0; j<i; j++){

                Double value1 = Double.parseDouble(result_num[i].toString());
                Double value2 = Double.parseDouble(result_num[j].toString());

                if( value1 < value2){
                    Double tmp = value1;
                    result_num[i] = result_num[j];
                    result_num[j] = String.valueOf(tmp);
                }
            }
        }

        for(int i = 0; i< result_num.length; i++){
            Double value = Double.parseDouble(result_num[i].toString());
            int intValue = (int)Double.parseDouble(result_num[i].toString());

            if( value == intValue){

                result_num[i] = String.valueOf(intValue);
            }
        }

        // Arrays.sort on these objects uses String.compareTo, which compares UTF-16 code units, so
        // uppercase letters sort before lowercase.
        Object[] result_str = str_str.toArray();
        //      스트링 정렬
        Arrays.sort(result_str);

        //      스트링 배열로 저장
        String[] result = new String[result_num.length+result_str.length] ;
        int n = 0;

        for(int i=0; i< result_num.length; i++){
            result[n++] = result_num[i].toString();
        }

        for(int i=0; i< result_str.length; i++){
            result[n++] = result_str[i].toString();
        }
        return result;
    }

    /**
     * xml, pdf파일 이메일 연동 함수
     * @param context
     * @param sendpdf
     */
    public static void sendMail(Context context, ArrayList<String> sendpdf) {

        // Names in sendpdf are resolved against the same folder as FILE_PATH.
        String filepath = Environment.getExternalStorageDirectory().toString() + "/.samsungledcatalog/";
        final String SUFFIX_FILE = "file://";

        Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<Uri>();

        int sendmailcount = sendpdf.size();

        long filelength = 0;

        for (int i = 0; i < sendpdf.size(); i++) {

            File file = new File(filepath,sendpdf.get(i));
            final String uriFile = SUFFIX_FILE + file.toString();
            Uri u = Uri.parse(uriFile);

            // Uri equality drops repeated names, so a file listed twice is attached once and
            // counted once in the total size.
            if (uris.indexOf(u) == -1) {
                uris.add(u);
                filelength += file.length();
            }
        }
        // 15728640 is 15 × 1024 × 1024 bytes; the size test comes first, and an empty list still
        // reaches the next branch because its total stays 0.
        if(filelength > 15728640){
            Toast.makeText(context, context.getString(R.string.mail_pdf_size_limit), 300).show();
        }else if(sendpdf.size() == 0){
            Toast.makeText(context, context.getString(R.string.mail_pdf_no_pdf), 300).show();
        }else{
            if(sendmailcount != sendpdf.size()){
                Toast.makeText(context, context.getString(R.string.mail_pdf_count_wrong), 300).show();
            }

            // setPackage limits the intent to that single package, so no other app is offered;
            // ACTION_SEND_MULTIPLE carries the whole URI list in EXTRA_STREAM.
            it.setPackage("com.google.android.gm");
            it.putExtra(Intent.EXTRA_EMAIL, "");
            it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            it.putExtra(Intent.EXTRA_SUBJECT, "");
            it.setType("application/octet-stream");
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
        }
    }

    /**
     * pdf파일을 열어준다.
     * @param context
     * @param pdfLink
     */
    public static void openPDF(Context context, String pdfLink) {

        final String SUFFIX_FILE = "file://";
        // Surrounding whitespace in the link is trimmed so it does not reach the path.
        String s = pdfLink.trim();
        String filepath = Environment.getExternalStorageDirectory().toString()+"/.samsungledcatalog/"+s;

        File file = new File(filepath);
        final String uriFile = SUFFIX_FILE + file.toString();
        Uri path = Uri.parse(uriFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    private static int getFileVersion(final Context context) {
        final SharedPreferences share = context.getSharedPreferences(SHARE_FILEVERSION_TAG, Context.MODE_PRIVATE);
        return share.getInt(SHARE_FILEVERSION, 0);
    }

    private static void setFileVersion(final Context context, final int version) {
        final SharedPreferences share = context.getSharedPreferences(SHARE_FILEVERSION_TAG, Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored version is already persisted when unzip
        // returns.
        share.edit().putInt(SHARE_FILEVERSION, version).commit();
    }

    public static boolean isNewFileVersion(final Context context) {

        final int version = getFileVersion(context);

        /*  현재 file version  */
        return NEW_FILEVERSION != version;
    }

    /**
     * setting File Delete
     */
    public static void deleteFile(){

        // Must run before unzip when data is replaced, because unzip keeps any file that already
        // exists.
        File pdfdirectory = new File(FILE_PATH);

        try {

            // listFiles returns null when the folder is missing or is not a directory, and then
            // there is nothing to delete.
            if(pdfdirectory.listFiles() == null || pdfdirectory.listFiles().length <= 0 ) {
                return;
            }

            File[] childFiles = pdfdirectory.listFiles();

            for (int i = 0; i < childFiles.length; i++) {
                // Only direct children are removed; File.delete fails on a non-empty subdirectory
                // and its result is ignored here, so such a folder stays.
                childFiles[i].delete();
            }

        }catch(Exception e){
        }
    }

    /**
     * setting ZIP파일을 resource로 부터 가져와서 FILE_DIRECTORY에 복사한다.
     */
    public static void zipcopy(final Context context, final int resourceId) {
        File pdfdirectory = new File(FILE_DIRECTORY);
        // The resource is opened before the try, so an unknown id throws
        // Resources.NotFoundException out of this method instead of being caught.
        InputStream is =  context.getResources().openRawResource(resourceId);
        FileOutputStream fos = null;

        try {
            if( ! pdfdirectory.exists() ) {
                pdfdirectory.mkdirs();
            }
            // FileOutputStream truncates by default, so any earlier zip is overwritten.
            fos = new FileOutputStream(new File(FILE_DIRECTORY,ZIP_FILE_NAME));

            byte[] buffer = new byte[400000];
            int count;
            while((count = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, count);
            }

        } catch(Exception e) {
            // A partial zip may remain on disk.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pdfdata ZIP파일을 Unzip을 하는 함수이다.
     */
    public static void unzip(final Context context){
        ZipInputStream zipInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            // Reads the archive written by zipcopy.
            String s = FILE_PATH + ZIP_FILE_NAME;

            FileInputStream fileInputStream = new FileInputStream(s);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                String zipEntryName = zipEntry.getName();
                // Entry names are appended to FILE_PATH as they are, so nested names land in
                // subfolders, which must come from an earlier directory entry or already exist.
                File file = new File(FILE_PATH+zipEntryName);

                // Existing files and folders are skipped rather than overwritten.
                if (!file.exists()) {
                    if (zipEntry.isDirectory()) {
                        file.mkdirs();
                    }
                    else {
                        byte[] buffer = new byte[4096];
                        int count = -1;

                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);
                        // On ZipInputStream, read returns -1 at the end of the current entry, not
                        // of the archive, so each file receives only its own bytes.
                        while ((count = zipInputStream.read(buffer, 0, 4096)) != -1) {
                            bufferedOutputStream.write(buffer, 0, count);
                        }
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }
                }
            }

            zipInputStream.close();
            // Reached only when every entry was read without an exception, so a failed extraction
            // leaves the stored version unchanged and isNewFileVersion keeps returning true.
            setFileVersion(context, NEW_FILEVERSION);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes what an exception left open; closing again what was already closed is harmless.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 라이센스 키 정보를 저장
    public static boolean isActivated(final Context context) {
        final SharedPreferences share = context.getSharedPreferences(SHARE_LICENSE_TAG, Context.MODE_PRIVATE);
        // Defaults to false, so the flag reads inactive until setLicenseActivate runs; no method
        // here sets it back to false.
        return share.getBoolean(SHARE_LICENSE_ACTIVATED, false);
    }

    public static void setLicenseActivate( final Context context ) {
        final SharedPreferences share = context.getSharedPreferences(SHARE_LICENSE_TAG, Context.MODE_PRIVATE);
        share.edit().putBoolean(SHARE_LICENSE_ACTIVATED, true).commit();
    }

    protected static MessageDigest messagedigest = null;

    static {
        try {
            // If MD5 is unavailable the field stays null.
            messagedigest = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
        }
    }

    //byte 를 HEX 형태로
    public static String getMD5String(String s) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return getMD5String(s.getBytes());
    }

    private static String getMD5String( byte[] bytes ) {
        // digest() resets the shared instance, so one call's input does not leak into the next; a
        // 16-byte digest gives 32 hex characters.
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * The output holds 2 × length lowercase hex characters.
     */
    private static String bufferToHex(byte bytes[], int offset, int length) {
        StringBuffer stringbuffer = new StringBuffer(2 * length);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHexPair(bytes[i], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair( byte bt, StringBuffer stringbuffer ) {
        // Masking before the shift stops a negative byte from sign-extending; e.g. 0x3c gives '3'
        // and 'c', and -1 (0xff) gives 'f' and 'f'.
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    protected static char hexDigits[] = {
            '0','1','2','3','4','5','6','7','8','9', 'a','b','c','d','e','f'
    };


}
