/*
 * Lists the help topics from a string array and opens ActAjudaTexto for the tapped one. The title
 * and the text are sent as the "titulo" and "texto" extras. The text is taken from a second array
 * at the same index.
 */
package ajuda;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.sidemenu.ActAjudaTexto;

/**
 * The help topics; a tap opens the topic's text, with the topic as the screen title.
 */
public class AjudaTopicoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        String[] topicos = getResources().getStringArray(R.array.ajuda_topicos);
        // The built-in simple_list_item_1 row shows each topic string as one line of text.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, topicos));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(requireContext(), ActAjudaTexto.class);
            // topicos is captured by the lambda, so the title comes from the same array the
            // adapter shows.
            intent.putExtra("titulo", topicos[position]);
            // ajuda_textos is read again on each tap and indexed by the tapped position. It must
            // list the texts in topic order and be at least as long as ajuda_topicos, or this
            // throws ArrayIndexOutOfBoundsException.
            intent.putExtra("texto", getResources().getStringArray(R.array.ajuda_textos)[position]);
            startActivity(intent);
        });
        return list;
    }
}
