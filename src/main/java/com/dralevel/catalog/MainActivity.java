package com.dralevel.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.dralevel.catalog.common.Utility;
import com.dralevel.catalog.view.BaseActivity;
import com.dralevel.catalog.view.LoadingPopUp;

public class MainActivity extends Activity {

    public static int m_int = 0;

    // 프로그레스 바
    private LoadingPopUp loading = null;

    private EditText edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // "pass" 값이 있으면 비밀번호 화면 없이 바로 진입
        if (getIntent().getBooleanExtra("pass", false)) {
            // With the "pass" extra set, the password layout is never inflated, so edt stays null
            // on this path.
            showBaseActivity();
        } else {
            setContentView(R.layout.app_password);
            init();
        }
    }

    /**
     * 패스워드 사용에 따른 로직
     *
     * @param input
     */
    private void checkPassword(String input) {
        if (isReal(input)) {
            init();
            Utility.setLicenseActivate(getApplicationContext());
        } else {
            edt.setText("");
            Toast.makeText(this, "wrong password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 입력된 패스워드의 MD5 값과 저장된 값 비교
     *
     * @param input
     * @return 일치 여부
     */
    private boolean isReal(String input) {
        // The hash is compared with String.equals, so the stored resource value must match
        // getMD5String's output exactly, including letter case.
        String pwd = Utility.getMD5String(input);
        String password = getString(R.string.app_password_md5);

        if (pwd.equals(password))
            return true;

        return false;
    }


    // 진인입 페이지
    private void showBaseActivity() {
        Intent intent = new Intent(this, BaseActivity.class);
        // finish() removes this screen from the back stack, so Back from BaseActivity does not
        // return to the password screen.
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_out, R.anim.activity_in_out);
    }

    private void init() {
        // 파일 버전이 새로운 경우에만 데이터 복사
        if (!Utility.isNewFileVersion(this.getApplicationContext())) {
            showBaseActivity();
        } else {
            // 프로그레스 출력
            loading = new LoadingPopUp(MainActivity.this);
            loading.showLoading();

            // 리소스 복사된 파일 로딩 하는 쓰레드
            DataLodingThread dlt = new DataLodingThread();
            dlt.start();
        }
    }

    /**
     * DataLodingThread - 기존에 존재했던 파일은 다 지우고 다시 쓴다. - res 추가파일
     */
    class DataLodingThread extends Thread {
        public DataLodingThread() {
        }

        @Override
        public void run() {
            try {
                // 기존 파일 삭제 후 pdf 데이터 복사 및 압축 해제
                Utility.deleteFile();
                // Deleting first keeps files from an older data set from mixing with the newly
                // unzipped ones.
                Utility.zipcopy(getApplicationContext(), R.raw.pdfdata);
                Utility.unzip(getApplicationContext());
            } catch (Exception e) {
                // A failure leaves the file version unstored; the handler tells the user.
            }
            // Sent on success and on failure alike, so the loading popup always closes and the app
            // always moves on.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs on the UI thread, where
     * the popup and toasts may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading.dismissLoading();

            // unzip() stores the new file version only when it finished, so the copy is tried
            // again on the next start.
            if (Utility.isNewFileVersion(getApplicationContext())) {
                Toast.makeText(MainActivity.this, "The catalog PDFs could not be copied; they are copied again on the next start.", Toast.LENGTH_LONG).show();
            }
            showBaseActivity();
        }
    };
}
