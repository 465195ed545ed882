/*
 * Runs two finite-time motions one after the other as a single interval motion whose duration is
 * their sum. The array constructor nests them pairwise, so longer lists become a left-leaning
 * chain of pairs. update maps overall progress to the active child and its local progress,
 * starting and completing children as the split point is crossed.
 */
package a5game.motion;

import android.util.Log;

public class XSequence extends XMotionInterval{
	XFiniteTimeMotion []motions_ = new XFiniteTimeMotion[2];
	float split_;
	int last_;
	
	/**
	 * Expects two or more actions; the outermost pair of the built chain is then adopted as this
	 * sequence's two children.
	 */
	public XSequence(XFiniteTimeMotion[] actions) { 
        XFiniteTimeMotion prev = actions[0];
        for (int i = 1; i < actions.length; ++i) 
        { 
            prev = new XSequence(prev, actions[i]);
        }
        XSequence seq = (XSequence)prev;
        init(seq.motions_[0], seq.motions_[1]);
    }
	
	public XSequence(XFiniteTimeMotion one, XFiniteTimeMotion two) {
		init(one, two);
	}
	
	public void init(XFiniteTimeMotion one, XFiniteTimeMotion two) {
		if(one == null || two == null) {
			Log.v("XSequence", "Sequence: arguments must be non-nil");
			return;
		}
		//reinit the same parameters is not supported
		if(one == motions_[0] || two == motions_[1] ||
				one == motions_[1] ||two == motions_[0]) {
			Log.v("XSequence", "Sequence: re-init using the same parameters is not supported");
			return;
		}
		
		init(one.getDuration() + two.getDuration());
		
		motions_[0] = one;
		motions_[1] = two;
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		// Fraction of the total time taken by the first motion: 1s followed by 3s gives 0.25.
		split_ = motions_[0].getDuration() / duration_;
		last_ = -1;
	}
	
	public void stop() {
        motions_[0].stop();
        motions_[1].stop();

        super.stop();
    }

	public void update(float t) {
        int found = 0;
        float new_t = 0.0f;
        
        // With split 0.25, t = 0.625 selects the second motion with local progress (0.625 - 0.25)
        // / 0.75 = 0.5.
        if( t >= split_ ) {
            found = 1;
            if ( split_ == 1 )
                new_t = 1;
            else
                new_t = (t-split_) / (1 - split_ );
        } else {
            found = 0;
            if( split_ != 0 )
                new_t = t / split_;
            else 
                new_t = 1;
        }

        // If the very first update already falls in the second part, the first motion is run to 1
        // and stopped so its end state is applied first.
        if (last_ == -1 && found==1) {
            motions_[0].startWithTarget(target_);
            motions_[0].update(1.0f);
            motions_[0].stop();
        }

        // Last Finite Time Action
        if (last_ != found )
        {                   
            // On switching children, the previous one is driven to completion before stopping, so
            // a large time step never leaves it part-way.
            if( last_ != -1 )
            {
                motions_[last_].update(1.0f);
                motions_[last_].stop();
            }

            motions_[found].startWithTarget(target_);
        } 

        // New Finite Time Action
        motions_[found].update(new_t);

        last_ = found;

    }

}
