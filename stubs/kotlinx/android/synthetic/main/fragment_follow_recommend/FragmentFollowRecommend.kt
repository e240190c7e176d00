// Stand-in for the kotlin-android-extensions synthetic view properties of layout
// fragment_follow_recommend (the plugin is gone from Kotlin 2): each property looks its view up in
// the fragment's view by id, as the plugin's generated code did.
package kotlinx.android.synthetic.main.fragment_follow_recommend

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.transsnet.news.more.gh.R

val Fragment.topics_following: View get() = view!!.findViewById<View>(R.id.topics_following)!!
val Fragment.topics_num: TextView get() = view!!.findViewById<TextView>(R.id.topics_num)!!
val Fragment.topics_text: TextView get() = view!!.findViewById<TextView>(R.id.topics_text)!!
val Fragment.tabLayout: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.tabLayout)!!
val Fragment.container: FrameLayout get() = view!!.findViewById<FrameLayout>(R.id.container)!!
