/*
 * Keeps a list of rooms shown in a RecyclerView and lets the user add rooms with a button.
 * onCreate gives the list to the adapter before the click handler is set. Each click stores a new
 * UUID through SharedPrefer.saveTestID, inserts a named room at the top of the list, then notifies
 * the adapter for position 0.
 */
package com.miremex.automator.ui.activities

import android.os.Bundle
import android.view.View.OnClickListener
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.miremex.automator.R
import com.miremex.automator.adapter.RoomAdapter
import com.miremex.automator.model.Room
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.SharedPrefer

import kotlinx.android.synthetic.main.activity_user_room.*

class UserRoomActivity : AppCompatActivity() {
    private val activity = this
    private var adapter: RoomAdapter? = null
    private var roomList: MutableList<Room> = ArrayList()
    // Number used in the next room's name; it starts at 1 for the first room.
    private var roomCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_room)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        initRecycler()
        btn_add_room.setOnClickListener(OnClickListener {
            // Names follow the list size: with 3 rooms the next one is "Room 4". On an empty list
            // roomCount keeps its current value.
            if (roomList != null && roomList.isNotEmpty()) {
                roomCount = roomList.size+1
            }
            SharedPrefer.saveTestID(FileUtil.createUUID())
            // Index 0 puts the newest room first, which is why updateInserted gets 0.
            roomList.add(0, Room("Room $roomCount"))
            updateInserted(0)
        })
    }

    private fun initRecycler() {
        // The adapter is given roomList, the list this activity later adds to before notifying it.
        adapter = RoomAdapter(activity, roomList)
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mRecyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        mRecyclerView.setAdapter(adapter)
    }

    private fun updateInserted(position: Int) {
        // Skipped while RecyclerView computes a layout, where notifying the adapter throws;
        // position is where the new room went in.
        if (mRecyclerView != null && !mRecyclerView.isComputingLayout && roomList != null && !roomList.isEmpty()) {
            // Notifies only when the position exists in the list and the adapter has been created.
            if (roomList.size > position && adapter != null) {
                adapter!!.notifyItemInserted(position)
            }
        }
    }

}
