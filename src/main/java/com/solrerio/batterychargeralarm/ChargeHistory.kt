/*
 * Shows the stored charge sessions in a RecyclerView. onCreate reads all records from
 * BatteryStatsDatabase once, closes it and hands the list to HistoryAdapter, so records written
 * later appear only when the screen is created again. Each card is built from one record: start
 * and end levels, charger type, duration, and the date and time range in AlarmHelper's display
 * locale.
 */
package com.solrerio.batterychargeralarm

import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.AdFrameBinding
import app.binding.CardTextBinding
import app.binding.ConstraintAdBinding
import app.notify.AlarmHelper

import database.BatteryStatsDatabase

import java.text.DateFormat

/** Lists the charge sessions BatteryService stored in BatteryStatsDatabase, newest first. */
class ChargeHistory : AppCompatActivity() {

    private lateinit var binding: AdFrameBinding
    private lateinit var contentBinding: ConstraintAdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to every view inflated below.
        setTheme(AlarmHelper.getActivityTheme(this))
        super.onCreate(savedInstanceState)
        binding = AdFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.history_title)
        // attachToRoot true places the list content inside contentFrame of the outer layout.
        contentBinding = ConstraintAdBinding.inflate(layoutInflater, binding.contentFrame, true)

        // The read runs on the main thread during creation, and the database is closed before the
        // adapter is made, so the adapter works only from the returned list.
        val db = BatteryStatsDatabase(this)
        db.open()
        val records = db.getRecords()
        db.close()

        val recyclerView = contentBinding.listSection.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = HistoryAdapter(records)
    }

    private inner class HistoryAdapter(
        private val records: List<BatteryStatsDatabase.Record>
    ) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

        /**
         * Both formats are built once per adapter rather than on every bind.
         */
        private val dateFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM, AlarmHelper.getDisplayLocale())
        private val timeFormat =
            DateFormat.getTimeInstance(DateFormat.SHORT, AlarmHelper.getDisplayLocale())

        inner class Holder(val item: CardTextBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(CardTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = records.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val record = records[position]
            // Whole minutes, clamped at 0 if end is before start. Example: 10:00 to 11:35 is 5 700
            // 000 ms, so 95 minutes, shown as 95 / 60 = 1 hour and 95 % 60 = 35 minutes.
            val minutes = ((record.end.time - record.start.time) / 60000).coerceAtLeast(0)
            holder.item.levelsText.text =
                getString(R.string.history_levels, record.startLevel, record.endLevel)
            holder.item.detailText.text = getString(
                R.string.history_detail,
                getString(chargerName(record.plugged)),
                getString(R.string.history_duration, minutes / 60, minutes % 60)
            )
            holder.item.dateText.text = dateFormat.format(record.start)
            holder.item.timeRangeText.text = getString(
                R.string.history_time_range,
                timeFormat.format(record.start),
                timeFormat.format(record.end)
            )
        }

        /**
         * Any plug value other than AC, USB or wireless, including 0, gets the unknown text.
         */
        private fun chargerName(plugged: Int): Int = when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> R.string.history_plugged_ac
            BatteryManager.BATTERY_PLUGGED_USB -> R.string.history_plugged_usb
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> R.string.history_plugged_wireless
            else -> R.string.history_plugged_unknown
        }
    }
}
