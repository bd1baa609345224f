/*
 * Renders one banner entry as a fixed-size, elevated, rounded card whose content is a NavItem with
 * the entry's title, description and image. Tapping the item navigates to that entry's work route.
 */
package online.prireren.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import banner.BannerItemDto

@Composable
fun bannerCard(navigation: NavController, item: BannerItemDto) {
  // The Box fills the pager page and centres the card; the 20 dp end padding moves that centre
  // left and leaves a gap before the next page.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .padding(end = 20.dp),
    contentAlignment = Alignment.Center
  ) {
    Card(
      modifier = Modifier
        .wrapContentSize(Alignment.Center)
        .width(width = 330.dp)
        .height(height = 140.dp),
      shape = RoundedCornerShape(20.dp),
      elevation = CardDefaults.cardElevation(defaultElevation = 5.dp),
      colors = CardDefaults.cardColors(containerColor = colorCard)
    ) {
      Row(modifier = Modifier.padding(8.dp)) {
        // The 120 dp height is the 140 dp card height minus 8 dp padding at top and bottom, so the
        // item fills the card vertically. The click builds the route from the id; for example, id
        // 7 gives "work/7".
        NavItem(
          height = 120.dp,
          roundedCornerShape = RoundedCornerShape(14.dp),
          imageModifier = Modifier.then(Payload.navItem),
          primary = Pair(first = item.title, second = true),
          secondary = Pair(first = item.description, second = false),
          imageUrl = item.imageUrl
        ) { navigation.navigate("work/${item.id}") }
      }
    }
  }
}
