/*
 * Feeds a ViewPager2 with one page for each ringtone type in the given list, in list order.
 * createFragment maps All to a RingtoneFragment and Artist, Album and Folder to a
 * CategoryFragment. Each page gets its type as a serializable "category_type" argument. The
 * adapter uses the host fragment's child fragment manager and view lifecycle, so it must be
 * created after the host's view exists.
 */
package xyz.meltavan.ultimateringtonepicker.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import categories.CategoryFragment
import ringtonetypes.RingtoneType

internal class RingtonePagerAdapter(
    fragment: Fragment,
    private val deviceRingtoneTypes: List<RingtoneType>
) : FragmentStateAdapter(
    fragment.childFragmentManager,
    fragment.viewLifecycleOwner.lifecycle
) {

    override fun getItemCount(): Int = deviceRingtoneTypes.size

    override fun createFragment(position: Int): Fragment {
        val type = deviceRingtoneTypes[position]
        // The when has no else branch, so adding a RingtoneType value requires a new branch here.
        return when (type) {
            RingtoneType.All -> RingtoneFragment().apply {
                arguments = Bundle().apply { putSerializable("category_type", type) }
            }
            RingtoneType.Artist, RingtoneType.Album, RingtoneType.Folder -> CategoryFragment().apply {
                arguments = Bundle().apply { putSerializable("category_type", type) }
            }
        }
    }
}
