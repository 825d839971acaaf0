// Stand-in for incom.vasudev.firebase.activity.BaseActivity, from a library of the app's maker that
// is not served: the AppCompatActivity base of the other version's MainActivity.
package incom.vasudev.firebase.activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
