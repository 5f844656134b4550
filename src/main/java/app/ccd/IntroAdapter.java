/*
 * Lays out one filter intro's images as a horizontal strip. The intro turns each string item into
 * a URL, which is loaded into an image view whose width follows the intro's aspect ratio.
 */
package app.ccd;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.procamera.bean.filterintro.FilterIntro;

import app.ui.binding.FilterIntroduceBinding;
import app.image.loader.ImageLoader;
import app.filterlist.BaseFilterAdapter;

public class IntroAdapter extends BaseFilterAdapter<String> {

    public final FilterIntro intro;

    public IntroAdapter(FilterIntro intro) {
        this.intro = intro;
    }

    @Override
    public void bindRecyclerView(@NonNull RecyclerView recyclerView) {
        super.bindRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FilterIntroduceBinding binding = FilterIntroduceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.LayoutParams params = binding.imageView.getLayoutParams();
        // Width is the layout height scaled by ratio.x / ratio.y. The division is done in float so
        // a ratio such as 3:4 isn't truncated to 0; with a height of 400 px this gives 300 px. It
        // relies on the layout giving the image a fixed pixel height.
        params.width = (int) ((float)intro.ratio.x/intro.ratio.y * params.height);
        binding.imageView.setLayoutParams(params);
        return new IntroViewHolder(binding);
    }

    public class IntroViewHolder extends ItemHolder {

        public final FilterIntroduceBinding binding;

        public IntroViewHolder(FilterIntroduceBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        @Override
        public void bind(int position, String item) {
            ImageLoader.load(binding.imageView, intro.getIntroUrl(item));
        }
    }
}
